#!/bin/sh
# Unpacks the AARs and links their resources
set -e
cd target
mkdir -p gen aar
for a in dependency/*.aar; do
  d=aar/${a#*/}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res" && P=$P:$(sed -n 's/.*package="\([^"]*\).*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  $S -J gen --extra-packages ${P#:} -F app.ap_
javac -d classes $(find gen -name R.java)
