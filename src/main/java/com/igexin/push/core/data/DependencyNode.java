// One action of a task in the dependency graph that is checked for cycles.
package com.igexin.push.core.data;

import java.util.List;

public final class DependencyNode {
    public String id;
    public List<String> dependencies;
    public int inDegree;

    public DependencyNode() {
    }
}
