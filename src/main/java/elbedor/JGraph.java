/*
 * Draws a configuration as a GraphViz PNG on a Swing panel and zooms it with the mouse wheel.
 * render keeps the configuration and reduction so rerender can redraw them at a new zoom,
 * getSource writes the node and edge lines, and paintComponent shows the image or a prompt.
 */
package elbedor;

import graphviz.GraphViz;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class JGraph extends JPanel implements MouseWheelListener{

	Configuration c;
	Reduction r;
	BufferedImage img;

	public JGraph() {
		this.addMouseWheelListener(this);
	}

	private void rerender(){
		//nothing to render before a configuration is selected
		if(c==null)return;
		render(c,r);
	}
	
	public void render(Configuration c,Reduction r){
		this.c=c;
		this.r=r;
		try{
			GraphViz gv =new GraphViz();
			gv.addln(gv.start_graph());
			gv.addln("graph[layout=dot,ranksep=0.6];");
			gv.addln("node[fontsize=10,fontname=\"sans\"];");
			gv.add(getSource(c,r));
			gv.addln(gv.end_graph());
			String type = "png";
			byte[] data = gv.getGraph(gv.getDotSource(),type,zoom);
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			this.img = ImageIO.read(bis);
			this.revalidate();
			this.repaint();
		}catch(IOException ex){
			System.out.println("error: "+ex.getMessage());
		}
		

	}

	public String getSource(Configuration c, Reduction r) {  
		String res="";
		for(Node n:c.nodes){
			// Fill colour is the reduction's colour when one is given, with BLACK shown as GRAY,
			// else the node's own type; bounds of Integer.MAX_VALUE print as INF.
			res+=String.format("n%d [style=filled,fillcolor=%s,label=\"id:%d\\nred:[%s-%s]\\nwhite:[%s-%s]\"] \n", 
					c.ids.getKey(n),r==null?n.type:r.get(n)==NodeType.BLACK?"GRAY":r.get(n), 
							c.ids.getKey(n),n.ext_red.lo,n.ext_red.hi==Integer.MAX_VALUE?"INF":n.ext_red.hi, n.ext_white.lo,n.ext_white.hi==Integer.MAX_VALUE?"INF":n.ext_white.hi);
			for(Node nb:n.getNeighbors()){
				int id1 = c.ids.getKey(n);
				int id2 = c.ids.getKey(nb);
				// Each edge sits in both neighbours' lists, so writing it only when id1>id2 emits
				// it once.
				if(id1>id2){
					res+=String.format("n%d -> n%d [arrowhead=none,len=1.5];\n", id2,id1);
				}
			}
		}
		return res;
	}
	
	double zoom=1;
	@Override  
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		if(img!=null){
			int w=img.getWidth();
			int h=img.getHeight();
			g.drawImage(img,0,0,w,h,this);
			// Preferred size follows the image so layout gives the panel room for all of it.
			this.setPreferredSize(new Dimension(w,h));
		}else{
			g.drawString("select a configuration...", 50, 50);
		}
	}

	double rotation=0;
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
        rotation+=e.getPreciseWheelRotation();
        // Zoom is 1.2^-rotation: a rotation of 2 gives about 0.69, and -1 gives 1.2.
        zoom=Math.pow(1.2, -rotation);
        rerender();
        this.revalidate();
        this.repaint();
	}

}
