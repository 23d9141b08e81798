package giden.GUI;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Special layour pane: it inherits all properties from
 * java.awt.Panel and sets the layout manager to
 * java.awt.FlowLayout. It is differed from java.awt.Panel only
 * in getPreferredSize().
 *
 * @see         java.awt.FlowLayout
 *
 */

public class GUIFlowPanel extends Panel {
  /**
   * Gaps are kept here because getPreferredSize needs them and FlowLayout does not expose them to
   * this class.
   */
  int hgap,vgap;

/**
 * Constructor which calls another constructor with default
 * parameters: align=0, hgap=2 and vgap=2.
 */
  GUIFlowPanel() {
    this(0,2,2);
  }

/**
 * Constructor which calls another constructor with default
 * parameters: hgap=2 and vgap=2.
 *
 * @param align   Alignment option.
 */
  GUIFlowPanel(int align) {
    this(align,2,2);
  }

/**
 * Constructor which calls the java.awt.Panel constructor with
 * new java.awt.FlowLayout(align,hgap,vgap) as the layout manager.
 *
 * @param align   Alignment option.
 * @param hgap   Gap between components.
 * @param vgap   Gap between lines.
 */

  GUIFlowPanel(int align,int hgap,int vgap) {
    super (new FlowLayout(align,hgap,vgap));
    this.hgap = hgap;
    this.vgap = vgap;
  }

  /**
   * Pixels subtracted from the parent's width before wrapping; zero means the full inner width is
   * used.
   */
  int width_pad = 0;

/**
 * Allows the JavaGiden widgets modifying the widget size.
 *
 * @param width_pad   Bounded by parent size.
 */
  public void setWidthReduction(int width_pad) {
    this.width_pad = width_pad;
  }

/**
 * Override for java.awt.Panel.getMinimumSize().
 *
 * @see        #getPreferredSize()
 */
  public Dimension getMinimumSize() {
    // Keeps the minimum at the wrapped height, so a layout cannot shrink the panel back to one
    // line.
    return getPreferredSize();
  }

/**
 * Override for java.awt.Panel.getPreferredSize(). FlowPanel
 * calculates the preferred size taking into account the
 * total width and also the number of lines required for all its
 * components. This is better than returning an undersized panel
 * thus potentially packing all components into a single line,
 * clearly leading to a sub-optimal layout.
 *
 * @see        #getMinimumSize()
 * @see        java.awt.Container#getComponentCount()
 * @see        java.awt.Container#getComponent(int)
 * @see        java.awt.Container#getParent()
 * @see        java.awt.Component.getSize()
 */

  public Dimension getPreferredSize() {
    // Needs a parent: the width comes from it, and calling this before the panel is added fails.
    Insets tmpInsets = getParent().getInsets();
    Insets insets = getInsets();
    int maxwidth = getParent().getSize().width;
    // Width left for components after the pad and both sets of insets.
    int maxwidth_insets = maxwidth-width_pad-(tmpInsets.left+tmpInsets.right)-(insets.left+insets.right);
    int nlines = 0;
    int totalheight = insets.top+insets.bottom+2*vgap;
    int lineheight = 0;
    // Starting at the full width makes the first component open a new line. Example, inner width
    // 100, hgap 2, three 40x20 parts, vgap 2: lines end at widths 44, 86 and 44 again, giving two
    // lines of 22 plus insets and 2*vgap.
    int tmplinewidth = maxwidth_insets;
    int ncomps = getComponentCount();
    for(int i=0; i<ncomps; i++ ) {
      Dimension tmpDim = getComponent(i).getPreferredSize();
      if(tmplinewidth+tmpDim.width+hgap>=maxwidth_insets) {
        totalheight+=lineheight;
        nlines++;
        lineheight = tmpDim.height+vgap;
        tmplinewidth = tmpDim.width+2*hgap;
      } else { 
        tmplinewidth+=tmpDim.width+hgap;
        lineheight = Math.max(lineheight,tmpDim.height+vgap);
      }
    }
    totalheight+=lineheight;
    // Always as wide as the parent; only the height reflects the wrapping.
    return new Dimension(maxwidth,totalheight);
  }
}
