/*
 * Stand-in for the outside graphviz.GraphViz helper, which no registry serves: it collects a DOT
 * source and has Debian's `dot` draw it. Only the members that elbedor.JGraph calls are here.
 */
package graphviz;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds a DOT graph line by line and renders it with the `dot` program.
 */
public class GraphViz {

	/**
	 * The dpi that `dot` uses for bitmaps at zoom 1
	 */
	private static final double DPI=96;

	/**
	 * The DOT source written so far
	 */
	private StringBuilder graph=new StringBuilder();

	/** @return the opening of a directed graph */
	public String start_graph() {
		return "digraph G {";
	}

	/** @return the closing of the graph */
	public String end_graph() {
		return "}";
	}

	/** Append text to the source. */
	public void add(String line) {
		graph.append(line);
	}

	/** Append text and a line break to the source. */
	public void addln(String line) {
		graph.append(line).append('\n');
	}

	/** @return the DOT source written so far */
	public String getDotSource() {
		return graph.toString();
	}

	/**
	 * Draw a DOT source with `dot`.
	 * @param dotSource the graph
	 * @param type the output format, as `dot -T` takes it (png, svg, ...)
	 * @param zoom the scale against the normal size
	 * @return the bytes of the image
	 * @throws IOException when `dot` is missing or fails, with its message
	 */
	public byte[] getGraph(String dotSource, String type, double zoom) throws IOException {
		Process p=new ProcessBuilder("dot","-T"+type,"-Gdpi="+(DPI*zoom)).start();
		try(OutputStream in=p.getOutputStream()){
			in.write(dotSource.getBytes(StandardCharsets.UTF_8));
		}
		byte[] image=p.getInputStream().readAllBytes();
		String errors=new String(p.getErrorStream().readAllBytes(),StandardCharsets.UTF_8).trim();
		try{
			if(p.waitFor()!=0)throw new IOException("dot failed: "+errors);
		}catch(InterruptedException e){
			Thread.currentThread().interrupt();
			throw new IOException("interrupted while waiting for dot");
		}
		return image;
	}
}
