/*
 * A text field that filters key presses down to letters, digits, minus, space and a few editing
 * keys. It selects its whole text on Enter and takes keyboard focus when the mouse enters it. It
 * listens to its own key and mouse events.
 */
package giden.GUI;

import java.awt.TextField;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

class DataFieldName extends TextField implements KeyListener, MouseListener
{
   DataFieldName(int size)
   {
      super(size);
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
      // Selecting all makes the next keystroke replace the text. Enter is also on the allowed list
      // below, so this press is not consumed.
      if (keyCode == java.awt.event.KeyEvent.VK_ENTER)
         selectAll();
      // Any press that matches none of the listed characters or key codes is consumed.
      if ((!java.lang.Character.isDigit(keyName))&&
          (!java.lang.Character.isLetter(keyName))&&
          (keyName != '-')&&
          (keyCode != java.awt.event.KeyEvent.VK_SUBTRACT)&&
          (keyCode != java.awt.event.KeyEvent.VK_LEFT)&&
          (keyCode != java.awt.event.KeyEvent.VK_RIGHT)&&
          (keyCode != java.awt.event.KeyEvent.VK_BACK_SPACE)&&
          (keyCode != java.awt.event.KeyEvent.VK_DELETE)&&
          (keyCode != java.awt.event.KeyEvent.VK_ENTER)&&
          (keyCode != java.awt.event.KeyEvent.VK_SPACE))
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
