#!/bin/sh
# Starts the app in Robolectric, its host here, with the live-status stub server behind it:
#   ./start.sh "<train name>" <code> <dd-MM-yyyy>   the train's live running status
#   ./start.sh help                                 the help-line screen
cd "$(dirname "$0")"
java stubs/api/LiveStatusServer.java &
server=$!
if [ "$1" = help ]; then set -- -Dscreen=HelpLine; else set -- -DtrainName="$1" -Dcode="$2" -Ddoj="$3"; fi
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false "$@"
result=$?
kill $server
exit $result
