#!/bin/sh
# Run by Maven (generate-sources) from the project folder. Unpacks the AARs that
# copy-dependencies left in target/aar, puts their classes in target/classes for javac and the
# tests, and has Debian's aapt compile src/main/res over the AARs' res/ into R classes and the
# resources apk that Robolectric loads.
set -e
t=$PWD/target
rm -rf "$t/aars" "$t/generated-sources/r"
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r"
res=""
for aar in "$t"/aar/*.aar; do
    d="$t/aars/$(basename "$aar" .aar)"
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$t/classes" && jar xf "$j")
    done
    # androidx.core (for Dexter's classes) redefines support-compat's attributes: its res stays out.
    grep -q 'package="androidx' "$d/AndroidManifest.xml" || [ ! -d "$d/res" ] || res="$res -S $d/res"
done
rm -rf "$t/classes/META-INF"
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t"/aars/*/AndroidManifest.xml | sort -u | tr '\n' ':')
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "${packages}com.obsez.android.lib.filechooser" -F "$t/resources.apk"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.tellatix.mappointer
PROPS
