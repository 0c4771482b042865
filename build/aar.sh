#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven resolves (their classes onto the class path) and runs
# Debian's aapt over the app's manifest, res and assets with the AARs' res/, writing R for
# com.cocos.game and each AAR package, and the resource package that Robolectric loads.
set -euo pipefail
base=$1
target=$2
aar=$target/aar
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack() { # list file, class output folder
    tr ':' '\n' < "$1" | while read -r f || [ -n "$f" ]; do
        [ -n "$f" ] || continue
        name=$(basename "$f" .aar)
        dir=$aar/$name
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -qo "$f" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"
        done
        echo "$dir"
    done
}
main=$(unpack "$aar/main.txt" "$target/classes")
# AARs that only the tests bring (androidx.test:monitor from Robolectric).
grep -vxFf <(tr ':' '\n' < "$aar/main.txt") <(tr ':' '\n' < "$aar/test.txt") > "$aar/test-only.txt" || true
unpack "$aar/test-only.txt" "$target/test-classes" > /dev/null

res=()
packages=()
for dir in $main; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" \
    --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cocos.game
PROPS
