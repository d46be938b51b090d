#!/bin/bash
# Unpacks the AAR dependencies into target/classes and links the app's and the AARs' resources
# with aapt into target/resources.ap_ and R sources (see README: Build).
set -e
T=${1:-target}
AARS=$T/aars
GEN=$T/generated-sources/r
mkdir -p $AARS $GEN $T/classes $T/test-classes/com/android/tools
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RES_ARGS=()
PKGS=()
for aar in $(tr ':' ' ' < $T/aars.txt); do
    name=$(basename "$aar" .aar)
    dir=$AARS/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 does not read the aapt2 shorthand <id name="x"/>
            grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        fi
    fi
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        PKGS+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# project packages whose code uses an R of their own
PKGS+=(res app.res3 app.ids com.brivinor.lib.ty.smart com.tuya.sdk.log)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $GEN && mkdir -p $GEN
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    "${ASSETS[@]}" -I $FRAMEWORK --extra-packages "$EXTRA" -J $GEN -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.brivinor.yuismart
PROPS
