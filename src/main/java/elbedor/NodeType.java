package elbedor;

/**
 * The colour of a node. The names are written as Graphviz fill colours.
 */
public enum NodeType {
	WHITE, RED, BLACK, GREEN
}
