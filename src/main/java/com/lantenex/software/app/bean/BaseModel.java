package com.lantenex.software.app.bean;

/**
 * The reply envelope {code, message, value}: ApiCallBack parses the whole body into it. Java, so
 * callers may read both {@code model.value} and {@code model.getValue()}.
 */
public class BaseModel<T> extends BaseBeanModel {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
