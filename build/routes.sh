#!/usr/bin/env bash
# Build step (process-classes): runs ARouter's annotation processor over the compiled classes
# (Java and Kotlin alike) that carry @Route, then compiles the route tables it writes.
set -euo pipefail
T=$1; CP=$2; PP=$3
SRC="$T/app-src"; OUT="$T/generated-sources/routes"
rm -rf "$OUT"; mkdir -p "$OUT"
CLASSES=()
while IFS= read -r f; do
  pkg=$(sed -n 's/^package \([A-Za-z0-9_.]*\).*/\1/p' "$f" | head -1)
  name=$(basename "$f"); name=${name%.*}
  CLASSES+=("$pkg.$name")
done < <(grep -rlE '^@Route|^ *@Route\(' "$SRC" --include=*.java --include=*.kt | sort)
[ ${#CLASSES[@]} -eq 0 ] && exit 0
javac -proc:only -implicit:none -nowarn -processorpath "$PP" -cp "$CP" -AAROUTER_MODULE_NAME=app -s "$OUT" "${CLASSES[@]}"
javac -nowarn -source 8 -target 8 -cp "$CP" -d "$T/classes" $(find "$OUT" -name '*.java') 2>&1 | grep -v '^warning: \[options\]' || true
