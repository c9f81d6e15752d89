#!/usr/bin/env python3
"""Copy the source roots into one tree for kotlinc and javac, leaving out the files named in the exclude list
(kotlin-maven-plugin has no excludes). Paths in the list are relative to the project root; '#' starts a comment.
usage: select-sources.py EXCLUDE_LIST OUT ROOT..."""
import os, shutil, sys
excl_file, out, roots = sys.argv[1], sys.argv[2], sys.argv[3:]
top = os.path.dirname(os.path.abspath(excl_file))
excluded = {l.split('#')[0].strip() for l in open(excl_file)} - {''}
shutil.rmtree(out, ignore_errors=True)
n = 0
for root in roots:
    if not os.path.isdir(root): continue
    for d, _, files in os.walk(root):
        for f in files:
            if not f.endswith(('.java', '.kt')): continue
            src = os.path.join(d, f)
            if os.path.relpath(src, top) in excluded: continue
            dst = os.path.join(out, os.path.basename(os.path.normpath(root)), os.path.relpath(src, root))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copyfile(src, dst)
            n += 1
print(f'sources: {n} files, {len(excluded)} left out -> {out}')
