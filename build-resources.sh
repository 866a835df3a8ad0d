#!/usr/bin/env bash
# Run by the Maven build (generate-sources), after maven-dependency-plugin copied the AARs:
# unpacks each AAR, puts its classes on the class path (main or test) and makes R for every
# package plus target/resources.ap_ (the compiled resources Robolectric loads) with Debian's aapt.
set -euo pipefail
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes
res=(-S src/main/res)
packages=(com.bravetra com.valdelix.baselibrary)
for aar in $(cd $T/aars-test && find . -name '*.aar' | sort); do
    dir=$T/aar/$(dirname "$aar" | tr / _)
    classes=$T/test-classes
    [ -f "$T/aars-main/$aar" ] && classes=$T/classes
    unzip -q -o "$T/aars-test/$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ "$classes" = $T/classes ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
