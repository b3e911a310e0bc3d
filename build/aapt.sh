#!/bin/bash
# Unpacks the AARs (classes onto target/aar-classes, resources for aapt), then Debian's aapt1 makes R and resources.ap_.
set -e
FW=$1
for f in target/aar-files/*.aar; do n=$(basename $f .aar); mkdir -p target/aar/$n
  unzip -qo $f classes.jar 'res/*' AndroidManifest.xml -d target/aar/$n 2>/dev/null || true
  [ -f target/aar/$n/classes.jar ] && unzip -qo target/aar/$n/classes.jar -x 'META-INF/MANIFEST.MF' -d target/aar-classes
done
for f in target/support-files/*.aar; do n=$(basename $f .aar); mkdir -p target/support/$n
  unzip -qo $f classes.jar -d target/support/$n && unzip -qo target/support/$n/classes.jar -x 'META-INF/*' -d target/support-classes
done
grep -rl '<id name=' target/aar/*/res | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
S=; P=
for d in target/aar/*/; do [ -d $d/res ] && S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; done
echo "$S" > target/aar-res.txt; echo "${P#:}" > target/aar-pkgs.txt
mkdir -p target/generated-sources/r
A=; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A -I $FW -J target/generated-sources/r --extra-packages ${P#:} -F target/resources.ap_
