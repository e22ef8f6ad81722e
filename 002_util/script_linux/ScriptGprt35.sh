# Stand-in for the external COBOL generator: fills data/generator/skeleton.cbl from the W1 and W2 files.
# Arguments: 1 generator folder, 2 program, 3 temp folder, 4 .cbl file, 5 .cblgen file (written),
# 6 W1 file, 7 W2 file, 8 skeleton language, 9 drive.
# W1/W2 lines: columns 1-17 program, 43-44 CA ("0 " header, "M " macro call, "2 " data), 45- text
# (header: language and label; macro call: CP line identifier; data: name, format, usage).
awk -v lang="$8" -v w1="$6" -v w2="$7" '
BEGIN {
	while ((getline l < w1) > 0) {
		if (substr(l, 43, 2) == "0 ") { prog = substr(l, 1, 17); label = substr(l, 47) }
		else if (substr(l, 43, 2) == "M ") calls[++nc] = substr(l, 45)
	}
	while ((getline l < w2) > 0)
		if (substr(l, 43, 2) == "2 ") data[++nd] = substr(l, 45)
	sub(/ +$/, "", prog)
}
/^@DATA@$/ {
	for (i = 1; i <= nd; i++) {
		split(data[i], f, " ")
		s = "       01  " f[1]
		if (f[2] != "") s = s " PIC " f[2]
		if (f[3] == "PACKED") s = s " COMP-3"
		else if (f[3] == "BINARY") s = s " COMP"
		print s "."
	}
	next
}
/^@MACROS@$/ {
	for (i = 1; i <= nc; i++) print "      *!MACRO " calls[i]
	next
}
{
	gsub(/@PROGRAM@/, prog); gsub(/@LABEL@/, label); gsub(/@LANGUAGE@/, lang)
	print
}' "$1/skeleton.cbl" > "$5"
