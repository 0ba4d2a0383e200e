#!/bin/bash
# Links src/main/res into target/resources.ap_ with the ids of the committed R.java (aapt2
# --stable-ids), and tells Robolectric where the app's manifest and resources are.
set -e
cd "$(dirname "$0")"
mkdir -p target/robolectric/com/android/tools
awk '/public static final class/{t=$5} /public static final int [a-zA-Z_0-9]+ = 0x/{gsub(";","",$7); print "com.obnetro.apps.nxzx:" t "/" $5 " = " $7}' \
    src/main/java/com/obnetro/apps/nxzx/R.java > target/stable-ids.txt
rm -f target/res.zip
aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -o target/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --stable-ids target/stable-ids.txt -A src/main/assets target/res.zip
(cd target/aar && jar xf monitor.aar classes.jar)
cat > target/robolectric/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.obnetro.apps.nxzx
PROPS
