#!/bin/bash
# Developer compile (not part of the Maven build): devc.sh OUT SRC...
# kotlinc then javac on SRC (folders or files; stubs/src/main/java is always added) against the libraries
# (libs/target/classes), the generated R (/tmp/work/rclasses), the app classes already built
# (app/target/classes) and android-all. Errors: `path:line:col: error: message` (kotlinc; it writes no class while any error stands), then javac.
set -u
OUT=$1; shift
mkdir -p "$OUT"
ROOT=/work/main
CP=$(tr ':' '\n' < /tmp/work/app-cp.txt | grep -v '\.aar$' | grep -v 'com/priravik/' | paste -sd:)
CP="$ROOT/libs/target/classes:/tmp/work/rclasses:$CP"
[ -d $ROOT/app/target/classes ] && CP="$ROOT/app/target/classes:$CP"
SRCS=("$@" "$ROOT/stubs/src/main/java")
KC=$(cat /tmp/work/kc/cp.txt)
java -Xmx6g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn \
  -Xnullability-annotations=@android.annotation:warn -Xnullability-annotations=@libcore.util:warn \
  -cp "$CP" -d "$OUT" "${SRCS[@]}" 2>&1
KRC=$?
JAVAS=$(find "${SRCS[@]}" -name '*.java' -not -name 'R$*.java')
if [ -n "$JAVAS" ]; then
  javac -nowarn -Xlint:none -proc:none -Xmaxerrs 10000 -encoding UTF-8 -d "$OUT" -cp "$OUT:$CP" $JAVAS 2>&1
  JRC=$?
else JRC=0; fi
echo "devc: kotlinc exit $KRC, javac exit $JRC"
