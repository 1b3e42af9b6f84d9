#!/usr/bin/env bash
# Build step that pom.xml runs after copying the AARs into target/aar: unpacks them, puts
# their classes in target/classes, lets Debian's aapt make the R classes (the app's and each
# AAR's package) and the resource package, and writes Robolectric's test_config.properties.
set -euo pipefail
t="$PWD/target"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for file in "$t"/aar/*.aar; do
    aar="${file%.aar}"
    unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$t/classes"
    if [ -d "$aar/res" ]; then
        res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" \
    > "$t/test-classes/com/android/tools/test_config.properties"
