#!/bin/bash
# Build step run by the pom (generate-sources): unpacks the AARs onto the class path, makes R and the
# resource package with aapt, writes Robolectric's test config, and compiles the native library.
set -e
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/native
res=() pkgs=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    fi
    # androidx.core's resources are support-compat's under the same names (aapt refuses them twice);
    # its package still gets an R from --extra-packages.
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && [ "$name" != androidx.core.core ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cyvavo.rkProblem
CONF
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
[ -n "$JAVA_HOME" ] && jdk=$JAVA_HOME
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o $T/native/libproblem.so src/main/cpp/*.c
