package com.sm.javax.utilx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Node of a directory tree built from path names: its own name (the last path part), the data
 * stored for it (null for a directory known only from the paths beneath it) and its sub-entries.
 */
public class DirEntry<T> {

  private final String name;
  private T entryData;
  private final List<DirEntry<T>> subentries = new ArrayList<>();

  public DirEntry(String name, T entryData) {
    this.name = name;
    this.entryData = entryData;
  }

  public String getName() {
    return name;
  }

  public T getEntryData() {
    return entryData;
  }

  public Iterator<DirEntry<T>> getSubentries() {
    return subentries.iterator();
  }

  /**
   * Puts data at the '/'-separated path below this entry, creating the directories on the way;
   * returns the number of entries created.
   */
  public int put(String path, T data) {
    int created = 0;
    DirEntry<T> dir = this;
    String[] parts = path.split("/");
    for (int i = 0; i < parts.length; i++) {
      // Empty parts from leading, trailing or doubled slashes are skipped, so "/a//b/" acts as
      // "a/b".
      if (parts[i].isEmpty()) {
        continue;
      }
      DirEntry<T> child = null;
      // Names stay unique within a directory, because an entry is only added when no sibling has
      // that name.
      for (DirEntry<T> e : dir.subentries) {
        if (e.name.equals(parts[i])) {
          child = e;
          break;
        }
      }
      if (child == null) {
        child = new DirEntry<>(parts[i], null);
        dir.subentries.add(child);
        // Only new entries are counted: putting "a/b" twice returns 2, then 0.
        created++;
      }
      dir = child;
    }
    // A path with no non-empty part leaves dir at this entry, and then nothing is stored.
    if (dir != this) {
      dir.entryData = data;
    }
    return created;
  }

}
