/*
 * A Swing panel that paints one image unscaled at its top-left corner and fixes its own size at
 * 980 by 230 once an ImageIcon is given, through the ImageIcon constructor or SetImage; the String
 * and URL constructors set only the 10-pixel top border.
 */
package sellenia;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

class ImagePanel extends JPanel {

    private Image img;

    public ImagePanel(String img) 
    {
        this.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    }
    
    public ImagePanel(URL url)
    {
        this.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    }

    public ImagePanel(ImageIcon img) 
    {
        this.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    
        SetImageAndSize(img);
    }
    
    public void SetImage(ImageIcon img) 
    {
            SetImageAndSize(img);
    }
    
    public void SetImageAndSize(ImageIcon img) 
    {
        this.img = img.getImage();
        // Preferred, minimum and maximum sizes are set to the same value so layout managers keep
        // the panel at 980 by 230.
        Dimension size = new Dimension(980, 230);
        this.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        setSize(size);
        // A null layout means any child components must be positioned by hand.
        setLayout(null);
    }
    public void paintComponent(Graphics g) {
        // Draws at 0,0 at the image's own size, without scaling it to the panel.
        g.drawImage(img, 0, 0, null);
    }

}
