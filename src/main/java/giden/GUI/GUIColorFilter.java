package giden.GUI;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;
import java.awt.image.IndexColorModel;

/**
 * Recolors indexed images. Every palette entry takes the base color's hue and saturation, and
 * brightness is rescaled so the brightest entry matches the base color's brightness. Other color
 * models pass through unchanged.
 */
public class GUIColorFilter extends ImageFilter
                            implements java.io.Serializable
{
   ColorModel transColorModel;
   // the model transColorModel was made from
   ColorModel origColorModel;

   // last color selected
   Color base = new Color(255,0,0);
   /**
    * HSB is reused as the output buffer by setBaseColor.
    */
   float []HSB = Color.RGBtoHSB(255,0,0,null);
   float sel_H = HSB[0];
   float sel_S = HSB[1];
   float sel_B = HSB[2];
   
   // methods for setting which color should be used
   // as a base for filter weighting
   Color getBaseColor()
   {
      return base;
   }
   
   void setBaseColor(Color newcolor)
   {
      Color.RGBtoHSB(newcolor.getRed(),newcolor.getGreen(),newcolor.getBlue(),HSB);
      sel_H = HSB[0];
      sel_S = HSB[1];
      sel_B = HSB[2];

      base = newcolor;
   }
   
   // alter the color model to use the given color mapping
   public void setColorModel(ColorModel model)
   {
      float hue        = sel_H;
      float saturation = sel_S;
      float max_B      = 0;
      float []HSB      = new float[3];

      if (model instanceof IndexColorModel)
      {
         IndexColorModel icm = (IndexColorModel) model;
         byte [] alpha_c       = new byte[icm.getMapSize()];
         byte [] transRGBA_c   = new byte[icm.getMapSize()*4];
         float [] brightness_c = new float[icm.getMapSize()];
         
         // first, get the alpha values from the current model
         icm.getAlphas(alpha_c);

         // find the scaling paramters for the current color map
         max_B = (float)0.01;
         for(int pixel=0; pixel<icm.getMapSize(); pixel++)
         {
            // The transparent entry is left out of the maximum. Its brightness stays 0, and its
            // alpha is kept.
            if (pixel != icm.getTransparentPixel())
            {
               Color.RGBtoHSB(icm.getRed(pixel),
                              icm.getGreen(pixel),
                              icm.getBlue(pixel),
                              HSB);
               brightness_c[pixel] = HSB[2];
               if (brightness_c[pixel] > max_B)
                  max_B = brightness_c[pixel];
            }
         }

         // now adjust brightness
         int counter = 0;
         for(int pixel=0; pixel<icm.getMapSize(); pixel++)
         {
            Color value = Color.getHSBColor(hue,
                                            saturation,
                                            brightness_c[pixel]*sel_B/max_B);
            // Four bytes per entry in R, G, B, A order, matching hasAlpha true in the model built
            // below.
            transRGBA_c[counter++] = (byte)value.getRed();
            transRGBA_c[counter++] = (byte)value.getGreen();
            transRGBA_c[counter++] = (byte)value.getBlue();
            transRGBA_c[counter++] = alpha_c[pixel];
         }
         // This keeps the original pixel size, map size and transparent index, so the existing
         // pixel values still index the new palette.
         transColorModel =
            new IndexColorModel(icm.getPixelSize(),
                                icm.getMapSize(),
                                transRGBA_c,
                                0,
                                true,
                                icm.getTransparentPixel());
      }
      else
         transColorModel = model;
      origColorModel = model;
      
      // pass on the color model to the next consumer
      consumer.setColorModel(transColorModel);
   }
   
   /**
    * The incoming model is replaced by transColorModel. Pixels sent under another model than the
    * last one passed to setColorModel first have their own model made by setColorModel.
    */
   public void setPixels(int x, int y, int w, int h,
                         ColorModel model, byte pixels[],
                         int offset, int scansize)
   {
      if (model != origColorModel) setColorModel(model);
      consumer.setPixels(x,y,w,h,
                         transColorModel,pixels,offset,scansize);
   }
   
   public void setPixels(int x, int y, int w, int h,
                         ColorModel model, int pixels[],
                         int offset, int scansize)
   {
      if (model != origColorModel) setColorModel(model);
      consumer.setPixels(x,y,w,h,
                         transColorModel,pixels,offset,scansize);
   }
}
