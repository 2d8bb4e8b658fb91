#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml): bash aar.sh TARGET FRAMEWORK_RES_APK
# Unpacks the AARs that maven-dependency-plugin copied to TARGET/aar/{main,test} and puts their
# classes on the class path, links the app's resources with theirs through Debian's aapt into the
# R classes and a resource apk, and points Robolectric at that apk.
set -euo pipefail
t=$1 framework=$2 main=$PWD/src/main
gen=$t/generated-sources/r
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$gen"

unpack() { # AAR folder, class folder
    for a in "$1"/*.aar; do
        d=${a%.aar}
        rm -rf "$d" && mkdir "$d" && (cd "$d" && jar xf "$a")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
        done
    done
}
unpack "$t/aar/main" "$t/classes"
unpack "$t/aar/test" "$t/test-classes"

res=(-S "$main/res") packages=()
for d in "$t"/aar/main/*/; do
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    if [ -d "$d/res" ]; then
        # aapt 1 reads an id only as <item type="id" .../>
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$d/res")
    fi
done

aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$t/resources.apk"
javac -nowarn -d "$t/classes" $(find "$gen" -name R.java)
echo "android_resource_apk=$t/resources.apk" > "$t/test-classes/com/android/tools/test_config.properties"
