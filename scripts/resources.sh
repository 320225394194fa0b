#!/bin/sh
# Builds the app's resources with Debian's aapt2 (called by the pom in generate-sources):
# unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes,
# compiles their res and the app's, and links them with the ids of the committed R.java.
# aapt2 writes the libraries' R classes; the committed R.java stays the app's only R.
set -e
B=$(cd "$(dirname "$0")/.." && pwd)
T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
libs=""
pkgs=""
for f in "$T"/aars/*.aar; do
    n=$(basename "$f" .aar)
    d=$T/aar/$n
    mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
    done
    if [ -d "$d/res" ]; then
        aapt2 compile --dir "$d/res" -o "$T/flat/$n.flata"
        libs="$libs -R $T/flat/$n.flata"
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
rm -rf "$T/classes/META-INF"
# R.java's ids, written as aapt2's stable ids (style names take dots where R has underscores)
awk '/static final class/ { type = $5 }
     /static final int / { name = $5; if (type == "style") gsub("_", ".", name);
                           sub(";", "", $7); printf "app.lantenix.app:%s/%s = 0x%08x\n", type, name, $7 }' \
    "$B/src/main/java/app/lantenix/app/R.java" > "$T/stable-ids.txt"
aapt2 compile --dir "$B/src/main/res" -o "$T/flat/app.flata"
aapt2 link -o "$T/lantenix.ap_" -I "$FW" --manifest "$B/src/main/AndroidManifest.xml" --auto-add-overlay \
    --stable-ids "$T/stable-ids.txt" $libs -R "$T/flat/app.flata" \
    --java "$T/generated-sources/r" --custom-package androidx.core --extra-packages "${pkgs#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=app.lantenix.app\n' \
    "$B/src/main/AndroidManifest.xml" "$T/lantenix.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
