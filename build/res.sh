#!/bin/bash
# The resource step (generate-sources): unpacks the AARs that dependency:copy put in target/aar,
# puts their classes beside the app's, links the app's resources with theirs through Debian's
# aapt into R classes and a resource APK, and tells Robolectric where that APK is.
set -e
t=target
res="-S src/main/res"
pkgs=
mkdir -p $t/classes $t/r $t/test-classes/com/android/tools
for a in $t/aar/*.aar; do
    d=${a%.aar}
    rm -rf $d && unzip -q $a -d $d
    unzip -q -o $d/classes.jar -d $t/classes
    [ -d $d/res ] && res="$res -S $d/res"
    [ -s $d/R.txt ] && pkgs="$pkgs${pkgs:+:}$(grep -o -m1 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.apk --extra-packages $pkgs
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.norrarel.onlinemp3\n' \
    "$PWD/$t/resources.apk" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
