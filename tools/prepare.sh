#!/usr/bin/env bash
# Runs in generate-sources: puts the AARs' classes on the class path, makes R and the resource
# package with Debian's aapt, and links the sources named in sources.txt into target/app-src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aars
S=""; P=""
unjar() { unzip -qq -o "$1" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }  # 11: nothing to leave out
for a in $T/aars/*.aar; do
  d=$T/aars/$(basename "$a" .aar)
  out=$T/classes
  case "$d" in *androidx.test*) out=$T/test-classes ;; esac
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qq -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unjar "$j" "$out"; fi; done
  fi
  case "$d" in *androidx.test*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app.ap_ \
  --extra-packages "${P#:}:com.alralin.nounsdk.noun_lite:com.bytedance.webx"

# sources.txt: one glob a line under src/main/java; a line starting with ! takes files out again.
rm -rf $T/app-src; mkdir -p $T/app-src
shopt -s globstar nullglob
declare -A keep=()
while IFS= read -r line || [ -n "$line" ]; do
  line="${line%%#*}"; line="$(echo "$line" | xargs)"
  [ -z "$line" ] && continue
  if [ "${line:0:1}" = "!" ]; then
    for f in src/main/java/${line:1}; do unset "keep[$f]"; done
  else
    for f in src/main/java/$line; do [ -f "$f" ] && keep[$f]=1; done
  fi
done < sources.txt
for f in "${!keep[@]}"; do
  rel=${f#src/main/java/}; mkdir -p "$T/app-src/$(dirname "$rel")"
  ln -s "$PWD/$f" "$T/app-src/$rel"
done
echo "prepare.sh: ${#keep[@]} source files in the build"
