#!/usr/bin/env bash
# Build helper run by Maven (antrun, generate-sources):
#   explode <dir with *.aar> <classes dir>  unpack each AAR and put its classes.jar (and libs/*.jar)
#                                           into the classes dir, so they are on the class path
#   aapt <manifest> <res> <aars dir> <gen dir> <apk> <framework apk>
#                                           compile the app's and the AARs' resources into R.java
#                                           and a resource package that Robolectric reads
set -euo pipefail

explode() {
  local dir=$1 classes=$2
  mkdir -p "$classes"
  for aar in "$dir"/*.aar; do
    [ -f "$aar" ] || continue
    local out=$dir/$(basename "$aar" .aar)
    if [ ! -f "$out/.exploded" ] || [ "$aar" -nt "$out/.exploded" ]; then
      rm -rf "$out"; mkdir -p "$out"; unzip -q -o "$aar" -d "$out"; touch "$out/.exploded"
    fi
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$classes" || [ $? -eq 11 ]
    done
  done
}

run_aapt() {
  local manifest=$1 appres=$2 aars=$3 gen=$4 apk=$5 framework=$6
  local stamp=$gen/.aapt-stamp
  if [ -f "$stamp" ] && [ -f "$apk" ] && [ "$(cat "$stamp")" = "$(printf '%q ' "$@")" ] \
     && [ -z "$(find "$manifest" "$appres" "$aars" -newer "$stamp" -print -quit 2>/dev/null)" ]; then
    return 0
  fi
  local args=(-S "$appres") pkgs=()
  for d in "$aars"/*/; do
    # androidx AARs (brought by Firebase and Play services) repeat the support library's
    # attributes in other formats; the app and its layouts use the support library's.
    case $(basename "$d") in androidx.*) continue ;; esac
    [ -d "$d/res" ] && args+=(-S "$d/res")
    [ -f "$d/AndroidManifest.xml" ] && [ -f "$d/classes.jar" ] || continue
    local pkg n
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] || continue
    n=$(unzip -p "$d/classes.jar" | grep -a -c -F "${pkg//./\/}/R\$" || true)
    [ "${n:-0}" -gt 0 ] && pkgs+=("$pkg")
  done
  rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
  aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${args[@]}" \
       -J "$gen" -F "$apk" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"
  # aapt writes Manifest.java beside R.java when the manifest declares permissions: the project's
  # own Manifest.java is the one compiled.
  find "$gen" -type f ! -name R.java -delete
  printf '%q ' "$@" > "$stamp"
}

cmd=$1; shift
case $cmd in
  explode) explode "$@" ;;
  aapt) run_aapt "$@" ;;
  *) echo "unknown command $cmd" >&2; exit 2 ;;
esac
