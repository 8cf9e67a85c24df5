#!/usr/bin/env bash
# Puts the support library AARs' classes on the class path (unpacked into target/classes), makes R
# with Debian's aapt from src/main/res, stubs/res and every AAR's res/, and the resource APK that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
aars="$target/aar"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
args=()
packages=com.tuya.smart.uispecs
for dir in "$base/src/main/res" "$base/stubs/res"; do
    [ -d "$dir" ] && args+=(-S "$dir")
done
for file in "$aars"/*.aar; do
    aar=${file%.aar}
    unzip -qo "$file" classes.jar 'res/*' AndroidManifest.xml -d "$aar" 2>/dev/null || true
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$target/classes"
    if [ -d "$aar/res" ]; then
        args+=(-S "$aar/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M "$base/src/main/AndroidManifest.xml" "${args[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.tuya.smart.scene
PROPS
