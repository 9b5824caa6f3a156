#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied to target/aar/{main,test}:
# their classes.jar and libs/*.jar go into target/classes (main) or target/test-classes (test).
# Then aapt makes R (the app's and every library's) and the resources APK Robolectric loads.
# Arguments: target directory, app package, framework-res.apk.
set -euo pipefail
target=$1 pkg=$2 framework=$3
res_args=() packages=()
for kind in main test; do
    dest=$target/classes
    [ "$kind" = test ] && dest=$target/test-classes
    mkdir -p "$dest"
    for aar in "$target"/aar/$kind/*.aar; do
        [ -e "$aar" ] || continue
        [ "$kind" = test ] && [ -e "$target/aar/main/$(basename "$aar")" ] && continue
        dir=$target/aar/unpacked/$(basename "$aar" .aar)
        if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"
            done
            touch "$dir/.done"
        fi
        if [ "$kind" = main ]; then
            [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
            p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            [ -n "$p" ] && packages+=("$p")
        fi
    done
done
mkdir -p "$target/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" "${assets[@]}" -J "$target/generated-sources/r" \
    --custom-package "$pkg" --extra-packages "$extra" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
