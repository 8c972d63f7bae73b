#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that the code reaches through the fixed-number holders
(ViewIds, StringIds, MenuIds) to the number the holder keeps, so that aapt gives it that id. Ids are declared here too;
a string or menu is pinned once it is defined in res/ (the rest are listed on stderr)."""
import glob, os, re, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
HOLDERS = {'ViewIds': ('id', ['com/prinefen/ViewIds.java']),
           'StringIds': ('string', ['com/prinefen/StringIds.java', 'com/norvalia/StringIds.java']),
           'MenuIds': ('menu', ['com/prinefen/MenuIds.java'])}
FIELD = re.compile(r'public\s+static\s+final\s+int\s+(\w+)\s*=\s*(\d+)\s*;')
numbers = {}
for holder, (kind, files) in HOLDERS.items():
    for f in files:
        for name, value in FIELD.findall(open('src/main/java/' + f).read()):
            numbers[(kind, name)] = int(value)
holder_files = {'src/main/java/' + f for _, files in HOLDERS.values() for f in files}
used = set()
for path in glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/java/**/*.java', recursive=True):
    if path in holder_files:
        continue
    for holder, name in re.findall(r'\b(ViewIds|StringIds|MenuIds)\.(\w+)', open(path).read()):
        used.add((HOLDERS[holder][0], name))
defined = set()
for path in glob.glob('src/main/res/values*/*.xml'):
    if not path.endswith('public.xml'):
        defined.update(('string', n) for n in re.findall(r'<string\s+name="(\w+)"', open(path).read()))
defined.update(('menu', os.path.basename(p)[:-4]) for p in glob.glob('src/main/res/menu/*.xml'))
lines, missing = [], []
for kind, name in sorted(used):
    if (kind, name) not in numbers:
        continue
    if kind != 'id' and (kind, name) not in defined:
        missing.append(kind + '/' + name)
        continue
    if kind == 'id':
        lines.append('    <item type="id" name="%s" />' % name)
    lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, numbers[(kind, name)]))
if missing:
    print('pin-ids: not defined in res yet: ' + ' '.join(missing), file=sys.stderr)
text = '<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by build/pin-ids.py. -->\n<resources>\n%s\n</resources>\n' \
    % '\n'.join(lines)
out = 'src/main/res/values/public.xml'
if not os.path.exists(out) or open(out).read() != text:
    open(out, 'w').write(text)
