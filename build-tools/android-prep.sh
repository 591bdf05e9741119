#!/bin/bash
# Android resource/AAR step for a plain-Maven build (run by exec-maven-plugin in generate-sources).
#  1. unpack each AAR copied by maven-dependency-plugin (target/aar-files/*.aar) into target/aars/<name>/
#  2. unzip its classes.jar (+ libs/*.jar) into target/classes  -> on the compile and test class path
#     (test-scope AARs, e.g. androidx.test:monitor from Robolectric, go to target/test-classes)
#  3. aapt (v1, Debian) compiles app res + all AAR res against Debian's framework-res.apk:
#     R.java for the app package and every library package, and the resource apk for Robolectric.
# usage: android-prep.sh <basedir> <build dir>
# RES_CLASSES_ONLY: space-separated AAR dir-name prefixes (groupId.artifactId) whose res/ goes to
#   aapt last and filtered (filter-res.py: attrs/styleables that androidx already defines are
#   dropped). Used for com.android.support.* 28.0.0, whose attrs clash with androidx's
#   ("already defined with incompatible format"); androidx 1.x kept the same resource names, so
#   their R classes are generated from the merged set.
set -euo pipefail
BASE=$1; OUT=$2

# 0. the source set: src/main/java minus each file the README lists as left out of the build
#    (its lines "- `src/main/java/...`"), copied to target/java-src for kotlinc and javac
rm -rf "$OUT/java-src"; mkdir -p "$OUT/java-src"
(cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$OUT/all-sources.txt"
sed -n 's|^- `src/main/java/\([^`]*\)`.*|\1|p' "$BASE/README.md" | sort -u > "$OUT/left-out.txt"
comm -23 "$OUT/all-sources.txt" "$OUT/left-out.txt" | (cd "$BASE/src/main/java" && xargs -r cp --parents -t "$OUT/java-src")
# kotlinc finds a Java class by its package's folder: com/evmebex/WAMLibrary holds package
# com.EvmeBex.WAMLibrary, so its copy goes to com/EvmeBex/WAMLibrary
[ -d "$OUT/java-src/com/evmebex/WAMLibrary" ] && mkdir -p "$OUT/java-src/com/EvmeBex" && mv "$OUT/java-src/com/evmebex/WAMLibrary" "$OUT/java-src/com/EvmeBex/"
echo "sources: $(find "$OUT/java-src" -type f | wc -l) built, $(wc -l < "$OUT/left-out.txt") left out"
FW=/usr/share/android-framework-res/framework-res.apk
command -v unzip >/dev/null || { echo "unzip missing: apt-get install -y unzip" >&2; exit 1; }
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

x() { # x <zip> <dest dir> [unzip -x patterns...]
  local z=$1 d=$2 rc=0 log; shift 2; mkdir -p "$d"; log=$(mktemp)
  unzip -qqo "$z" "$@" -d "$d" >"$log" 2>&1 || rc=$?
  grep -v "excluded filename not matched" "$log" >&2 || true; rm -f "$log"
  [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $z failed ($rc)" >&2; return 1; }
}
unpack_set() { # unpack_set <aar-files dir> <aars dir> <classes dir>
  local src=$1 dst=$2 cls=$3
  shopt -s nullglob
  for f in "$src"/*.aar; do
    n=$(basename "$f" .aar); d=$dst/$n
    if [ ! -f "$d/.stamp" ] || [ "$f" -nt "$d/.stamp" ]; then
      rm -rf "$d"; x "$f" "$d"
      # aapt v1 vs AAPT2-era AAR values: rewrite <id name=".."/> as <item type="id" .../>, and drop
      # format= from <attr name="android:..."> (aapt v1 would redefine the framework attr)
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
          s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
          s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
          s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
          s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
        ' {} +
        # aapt v1 can't resolve a forward @id/x (declared later as @+id/x): make every use a declaration
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
      fi
      touch "$d/.stamp"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      # keep META-INF/*.kotlin_module (kotlinc needs it to see top-level functions such as
      # viewModelScope) and META-INF/services; drop manifests/signatures
      if [ -f "$j" ]; then x "$j" "$cls" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'; fi
    done
  done
}
unpack_set "$OUT/aar-files" "$OUT/aars" "$OUT/classes"
unpack_set "$OUT/aar-files-test" "$OUT/aars-test" "$OUT/test-classes"

res=(-S "$BASE/src/main/res")
late=()   # res dirs of RES_CLASSES_ONLY AARs: filtered, given last (lowest priority)
pkgs=()
for d in "$OUT"/aars/*/; do
  d=${d%/}
  skip=0
  for pre in ${RES_CLASSES_ONLY:-}; do case "$(basename "$d")" in "$pre"*) skip=1;; esac; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if [ $skip = 0 ]; then res+=(-S "$d/res"); else late+=("$d/res"); fi
  fi
  if [ -f "$d/AndroidManifest.xml" ] && [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
if [ ${#late[@]} -gt 0 ]; then
  others=(); for ((i=1; i<${#res[@]}; i+=2)); do others+=("${res[$i]}"); done
  while read -r r; do res+=(-S "$r"); done < <(python3 "$(dirname "$0")/filter-res.py" "$OUT/aars-filtered-res" "${late[@]}" -- "${others[@]}")
fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
echo "aapt: $(( ${#res[@]} / 2 )) res dirs, $(echo "$extra" | tr : "\n" | grep -c .) extra R packages"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${res[@]}" \
  $([ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets") \
  ${extra:+--extra-packages "$extra"} \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_" \
  > >(grep -v 'nothing matches overlay file' || true) 2> >(grep -v 'nothing matches overlay file' >&2 || true)
