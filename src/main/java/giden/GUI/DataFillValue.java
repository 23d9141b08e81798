/*
 * A numeric text field that starts at "0" and admits only digits, minus, and the arrow, backspace
 * and delete keys. It selects all text on Enter and takes focus when the mouse enters it.
 */
package giden.GUI;

import java.awt.TextField;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

class DataFillValue extends TextField implements KeyListener, MouseListener
{
   DataFillValue(int size)
   {
      super(size);
      setText("0");
      addKeyListener(this);
      addMouseListener(this);
   }
   public void keyTyped(java.awt.event.KeyEvent e)
   {
   }
   public void keyReleased(java.awt.event.KeyEvent e)
   {
   }
   public void keyPressed(java.awt.event.KeyEvent e)
   {
      char keyName = e.getKeyChar();
      int  keyCode = e.getKeyCode();
      // Enter and space are not on the allowed list below, so an Enter press selects the text and
      // is then consumed.
      if (keyCode == java.awt.event.KeyEvent.VK_ENTER)
         selectAll();
      if ((!java.lang.Character.isDigit(keyName))&&
          (keyName != '-')&&
          (keyCode != java.awt.event.KeyEvent.VK_SUBTRACT)&&
          (keyCode != java.awt.event.KeyEvent.VK_LEFT)&&
          (keyCode != java.awt.event.KeyEvent.VK_RIGHT)&&
          (keyCode != java.awt.event.KeyEvent.VK_BACK_SPACE)&&
          (keyCode != java.awt.event.KeyEvent.VK_DELETE))
         e.consume();
   }
   public void mouseClicked(java.awt.event.MouseEvent e)
   {
   }
   public void mousePressed(java.awt.event.MouseEvent e)
   {
   }
   public void mouseReleased(java.awt.event.MouseEvent e)
   {
   }
   public void mouseEntered(java.awt.event.MouseEvent e)
   {
      requestFocus();
   }
   public void mouseExited(java.awt.event.MouseEvent e)
   {
   }
}
