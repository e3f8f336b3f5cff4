/*
 * Replacement for a check-box tree table library that no registry here serves: dependencies
 * between entries, looked up in both directions.
 */
package CheckBoxTreeTable;

public interface DependenciesModel<T> {

    DependenciesModel<T> addDependency(T entry, T dependency);

    boolean isDependency(T node, T dependency);

    T[] parents(T node);

    T[] dependencies(T node);
}
