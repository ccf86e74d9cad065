#!/usr/bin/env bash
# Copies the sources that are in the build (src/main/java and stubs/app, less the build file's exclusion list)
# to target/src, unpacks the AARs' classes (again only when pom.xml changed) into target/classes, merges their resources with the app's through aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target; rm -rf $T/src; mkdir -p $T/classes $T/generated-sources/r $T/res-prep $T/test-classes/com/android/tools $T/src
cp -r src/main/java/. $T/src/; [ -d stubs/app ] && cp -r stubs/app/. $T/src/
(cd $T/src && for p in ${1:-}; do rm -rf $p; done)
if [ ! -f $T/aar/.args ] || [ pom.xml -nt $T/aar/.args ]; then
S=""; PK=""
for f in $T/aar/*.aar; do
  n=$(basename $f .aar); d=$T/aar/$n; rm -rf $d; mkdir -p $d; (cd $d && unzip -qo ../$n.aar)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../aar/$n/classes.jar -x 'META-INF/*' && { unzip -qo ../aar/$n/classes.jar 'META-INF/*.kotlin_module' 2>/dev/null || true; })
  for j in $d/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "$PWD/../../$j" -x 'META-INF/*') || true; done
  pkg=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2); PK="$PK:$pkg"
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then python3 prep.py $d/res $T/res-prep/$n; S="$S -S $T/res-prep/$n"; fi
done
find $T/res-prep -maxdepth 2 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
echo "S='$S'; PK='$PK'" > $T/aar/.args
fi
. $T/aar/.args
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${PK#:}
for r in $(grep -rl 'ColorStateListItem_lStar' $T/generated-sources/r); do
  sed -i -E "s/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/" $r
done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=org.ixvelor.guard
P
