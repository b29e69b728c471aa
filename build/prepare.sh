#!/bin/bash
# Build step run by Maven before compiling: puts the classes of the AARs that Maven resolved on the
# class path (target/classes), links the app's and the AARs' resources with Debian's aapt into R.java
# and target/resources.ap_, and writes the config that Robolectric's binary resource mode reads.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
if [ ! -f "$T/aars.done" ]; then
    for aar in "$T"/aar-files/*.aar; do
        dir="$T/aars/$(basename "$aar" .aar)"
        mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    done
fi
packages=()
resources=()
for dir in "$T"/aars/*/; do
    if [ ! -f "$T/aars.done" ]; then
        for jar in "$dir"classes.jar "$dir"libs/*.jar; do
            [ -f "$jar" ] && (cd "$T/classes" && jar xf "$jar")
        done
    fi
    if [ -d "${dir}res" ] && [ -n "$(ls -A "${dir}res")" ]; then
        # Debian's aapt reads only the old form of id declarations.
        find "${dir}res" -path '*/values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)")
        resources+=(-S "${dir}res")
    fi
done
touch "$T/aars.done"
# androidx.media.R is what some dialogs read their title id from.
packages+=(androidx.media)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.xinyingzhibo.apk
PROPS
