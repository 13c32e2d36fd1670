import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JApplet;
import javax.swing.JFrame;

public class Solitaire extends JApplet implements Runnable {

    //applet that has the following as members: 
    //a thread that keeps repainting,
    //a BufferedImage for double buffering,
    //PlayingCards
    private Thread thread;
    private BufferedImage bimg;
    private PlayingCards cards;

    //entity class PlayingCards
    private static class PlayingCards {
        //Each card has a suit and value.
        //The value is one of the numbers 1-14. In this class, the Ace, Jack, Queen, and King
        //are represented by the numbers 1, 11, 12, and 13, and the Joker by 14.
        public static final int SUIT_CLUB = 0, SUIT_SPADE = 1, SUIT_DIAMOND = 2, 
                SUIT_HEART = 3, NUM_SUITS = 4, CARD_BACK = -1, CARD_BLANK = 0, 
                CARD_JACK = 11, CARD_QUEEN = 12, CARD_KING = 13, CARD_JOKER = 14;

        //constructor
        PlayingCards() {
        }

        //This nested class represents a playing card with a possible suit and value. 
        //There is a draw( ) method for displaying playing cards as images.
        private static class Card {
            //private static class
            //This class knows how to draw a card suit such as spade, heart, and so on.
            private static class Suit {

                /**
                 * These indices must match the SUIT_ constants, because draw indexes this array
                 * directly by the suit value. An index outside 0 to 3 throws
                 * ArrayIndexOutOfBoundsException.
                 */
                private static Shape suitShapes[] = new Shape[NUM_SUITS];
                //initializes suit shapes

                static { // initialize the shapes of the four suits
                    // Each method fills its own slot, so the order of these calls does not matter;
                    // all four slots are set before any draw can run.
                    shapeClub();
                    shapeHeart();
                    shapeSpade();
                    shapeDiamond();
                }

                //club suit shape properties
                private static void shapeClub() {
                    //"Club" is constructed in the unit square and then scaled. Clubstem, clubleftleaf
                    //clubrightleaf, and clubtopleaf are used together to create the Club shape.
                    GeneralPath clubstem = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
                    clubstem.moveTo(0.35714287F, 1.0F);
                    clubstem.quadTo(0.5F, 0.8181818F, 0.35714287F, 0.72727275F);
                    clubstem.lineTo(0.35714287F, 0.45454547F);
                    clubstem.lineTo(0.64285713F, 0.45454547F);
                    clubstem.lineTo(0.64285713F, 0.72727275F);
                    clubstem.quadTo(0.5F, 0.8181818F, 0.64285713F, 1.0F);
                    clubstem.lineTo(0.35714287F, 1.0F);
                    clubstem.closePath();
                    Ellipse2D.Float clubleftleaf = new Ellipse2D.Float();
                    clubleftleaf.setFrame(0.0F, 0.36363637F, 0.42857143F, 0.54545456F);
                    Ellipse2D.Float clubrightleaf = new Ellipse2D.Float();
                    clubrightleaf.setFrame(0.5714286F, 0.36363637F, 0.42857143F, 0.54545456F);
                    Ellipse2D.Float clubtopleaf = new Ellipse2D.Float();
                    clubtopleaf.setFrame(0.2857143F, 0.0F, 0.42857143F, 0.54545456F);
                    Area club = new Area(clubstem);
                    club.add(new Area(clubleftleaf));
                    club.add(new Area(clubrightleaf));
                    club.add(new Area(clubtopleaf));
                    suitShapes[SUIT_CLUB] = club;
                }

                //heart suit shape properties
                private static void shapeHeart() {
                    //"Heart" is constructed in the unit square and then scaled. Heartbase, heartleft, and
                    //heartright are used together to create the Heart shape.
                    GeneralPath heartbase = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
                    heartbase.moveTo(0.0F, 0.2857143F);
                    heartbase.quadTo(0.0F, 0.5714286F, 0.5F, 1.0F);
                    heartbase.quadTo(1.0F, 0.5714286F, 1.0F, 0.2857143F);
                    heartbase.lineTo(0.0F, 0.2857143F);
                    heartbase.closePath();
                    Arc2D.Float heartleft = new Arc2D.Float();
                    // Each upper half of the heart is an arc in a 0.5 by 4/7 box. Together with
                    // heartbase, which starts at y = 2/7, the arcs round off the top.
                    heartleft.setFrame(0.0F, 0.0F, 0.5F, 0.5714286F);
                    heartleft.setAngleStart(0.0);
                    heartleft.setAngleExtent(180.0);
                    Arc2D.Float heartright = new Arc2D.Float();
                    heartright.setFrame(0.5F, 0.0F, 0.5F, 0.5714286F);
                    heartright.setAngleStart(0.0);
                    heartright.setAngleExtent(180.0);
                    Area heart = new Area(heartbase);
                    heart.add(new Area(heartleft));
                    heart.add(new Area(heartright));
                    suitShapes[SUIT_HEART] = heart;
                }

                //spade suit shape properties
                private static void shapeSpade() {
                    //"Spade" is constructed in the unit square and then scaled. Spadetop and spadebase
                    //are used together to create the Spade shape.
                    GeneralPath spadetop = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
                    spadetop.moveTo(0.5F, 0.0F);
                    // The control points go outside the unit square, down to -0.42 and up to 1.42,
                    // yet the resulting curve stays within about 0 to 1, so the spade still fits
                    // the pip box.
                    spadetop.curveTo(1.4166666F, 0.72727275F, 0.75F, 1.0909091F, 0.5F, 0.6363636F);
                    spadetop.curveTo(0.25F, 1.0909091F, -0.41666666F, 0.72727275F, 0.5F, 0.0F);
                    spadetop.closePath();
                    GeneralPath spadebase = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
                    spadebase.moveTo(0.33333334F, 1.0F);
                    spadebase.quadTo(0.5F, 0.8181818F, 0.33333334F, 0.72727275F);
                    spadebase.lineTo(0.5F, 0.6363636F);
                    spadebase.lineTo(0.6666667F, 0.72727275F);
                    spadebase.quadTo(0.5F, 0.8181818F, 0.6666667F, 1.0F);
                    spadebase.lineTo(0.33333334F, 1.0F);
                    spadebase.closePath();
                    Area spade = new Area(spadetop);
                    spade.add(new Area(spadebase));
                    suitShapes[SUIT_SPADE] = spade;
                }

                //diamond suit shape properties
                private static void shapeDiamond() {
                    //"Diamond" is constructed in the unit square and then scaled. 
                    GeneralPath diamond = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
                    diamond.moveTo(0.5F, 0.0F);
                    diamond.lineTo(1.0F, 0.5F);
                    diamond.lineTo(0.5F, 1.0F);
                    diamond.lineTo(0.0F, 0.5F);
                    diamond.lineTo(0.5F, 0.0F);
                    diamond.closePath();
                    suitShapes[SUIT_DIAMOND] = diamond;
                }

                protected static void draw( //the Suit draw function fills the unit-square
                        int suit, AffineTransform t, float x, float y, Graphics2D g2) {
                    //shape of the suit, scaled by t, at (x, y); hearts and diamonds in red.
                    AffineTransform old_transform = g2.getTransform();
                    Color oldcolor = g2.getColor();
                    g2.translate(x, y);
                    g2.setColor(suit == SUIT_HEART || suit == SUIT_DIAMOND ? Color.red : Color.black);
                    // The shape is scaled by t, not by g2, so the translate above stays in pixels
                    // while the shape fills the box from (x, y) that t gives it.
                    g2.fill(t.createTransformedShape(suitShapes[suit]));
                    g2.setColor(oldcolor);
                    // The caller's transform and colour are put back so the same Graphics2D can
                    // draw the next card without offsets building up.
                    g2.setTransform(old_transform);
                }
            }

            //the Card draw function draws the rounded card outline,
            //the letter of a face card and the suit symbols,
            //sized by the scale of t, at (x, y)
            protected static void draw(int value, 
                    int suit, AffineTransform t, float x, float y, Graphics2D g2) {
                Color old_color = g2.getColor();
                Stroke old_stroke = g2.getStroke();
                AffineTransform old_transform = g2.getTransform();
                // The card size comes only from the scale of t, so t is expected to hold a pure
                // scale; any translation or rotation in t would be ignored here and the card would
                // not line up with its pips.
                float w = (float) t.getScaleX();
                float h = (float) t.getScaleY();
                // The corner arc is 5% of the mean side length, so the rounding grows with the
                // card. On a 30.8 by 75 card it is about 2.6 pixels.
                RoundRectangle2D card_shape = 
                        new RoundRectangle2D.Float(x, y, 
                                w, h, (w + h) / 2.0F * 0.05F, (w + h) / 2.0F * 0.05F);
                g2.setColor(Color.white);
                g2.fill(card_shape);
                g2.setStroke(new BasicStroke(1.0F));
                g2.setColor(Color.black);
                g2.draw(card_shape);
                if (value == CARD_JACK || value == CARD_QUEEN || value == CARD_KING
                        || value == CARD_JOKER) {
                    // The font is built at size 1, and face_transform sets the real size, so the
                    // size given here does not affect the drawing.
                    Font f = new Font("Lucida Bright", Font.BOLD, 1);
                    FontRenderContext frc = g2.getFontRenderContext();
                    TextLayout face_text;
                    switch (value) {
                        case CARD_JACK :
                            face_text = new TextLayout("J", f, frc);
                            break;
                        case CARD_QUEEN :
                            face_text = new TextLayout("Q", f, frc);
                            break;
                        case CARD_KING :
                            face_text = new TextLayout("K", f, frc);
                            break;
                        case CARD_JOKER :
                            face_text = new TextLayout("Jk", f, frc);
                            break;
                        // Never reached, because the enclosing if only lets 11 to 14 through. It
                        // is kept so that face_text is always assigned.
                        default :
                            face_text = new TextLayout("!", f, frc);
                            break;
                    }
                    AffineTransform face_transform = 
                            new AffineTransform();
                    // The letter outline is stretched to exactly 0.6 of the card width and 5/7 of
                    // its height, whatever the font metrics, so "Jk" comes out as wide as "J".
                    face_transform.scale(1.0D / face_text.getBounds().getWidth() * 
                                    w * 0.6F, 1.0D /
                                    face_text.getBounds().getHeight() * h * 0.71428573F);
                    // getMinY is negative for text above the baseline. Shifting by its negative
                    // moves the top of the glyphs to y = 0, so the letter starts at the translated
                    // origin and not above it.
                    face_transform.translate(0.0D,
                            -face_text.getBounds().getMinY());
                    Shape face_shape = face_text.getOutline(face_transform);
                    g2.translate(x + w * 0.2F, y + h * 0.14285715F);
                    g2.setColor(suit == SUIT_HEART || suit == SUIT_DIAMOND ? Color.red
                            : Color.black);
                    g2.draw(face_shape);
                    g2.setColor(old_color);
                    g2.setTransform(old_transform);
                }
                AffineTransform suit_transform = new AffineTransform();
                // A pip is a fifth of the card width and a seventh of its height; for a card 30.8
                // by 75 pixels that is about 6.2 by 10.7 pixels. The placements below are all in
                // those fifths and sevenths.
                suit_transform.scale(w * 0.2F, h * 0.14285715F);
                // The pip layout rests on these overlapping ranges. For example a 10 gets two
                // corners from 4 to 10, two more from 8 to 10, a centre pip from the value 10
                // check, and the same again upside down, giving 10 pips. Changing one range
                // changes the count for every value inside it.
                if (value == 2 || value == 3)
                    Suit.draw(suit, suit_transform, x + w * 0.4F, y + h * 0.14285715F, g2);
                // Face cards and the Joker fall into this range as well, so each of them gets one
                // centre suit symbol below its letter.
                if (value == 1 || value == 3 || value == 5 || value == 9 
                        || value >= CARD_JACK && value <= CARD_JOKER)
                    Suit.draw(suit, suit_transform, 
                            x + w * 0.4F, y + h * 0.42857143F, g2);
                if (value >= 4 && value <= 10) {
                    Suit.draw(suit, suit_transform, 
                            x + w * 0.2F, y + h * 0.14285715F, g2);
                    Suit.draw(suit, suit_transform, x + w * 0.6F, y +h * 0.14285715F, g2);
                }
                if (value == 6 || value == 7) {
                    Suit.draw(suit, suit_transform, x + w * 0.2F, y + h * 0.42857143F, g2);
                    Suit.draw(suit, suit_transform, x + w * 0.6F, y + h * 0.42857143F, g2);
                }
                if (value == 7)
                    Suit.draw(suit, suit_transform, x + w * 0.4F, y + h * 0.2857143F, g2);
                if (value == 10)
                    Suit.draw(suit, suit_transform, x + w * 0.4F, y + h * 0.24107143F, g2);
                if (value >= 8 && value <= 10) {
                    Suit.draw(suit, suit_transform, x + w * 0.2F, y + h * 0.3392857F, g2);
                    Suit.draw(suit, suit_transform, x + w * 0.6F, y + h * 0.3392857F, g2);
                }
                //the lower half of the pips is drawn upside down
                suit_transform.rotate(Math.PI);
                if (value == 2 || value == 3)
                    Suit.draw(suit, suit_transform, x + w * 0.6F, y + h * 0.85714287F, g2);
                if (value >= 4 && value <= 10) {
                    Suit.draw(suit, suit_transform, x + w * 0.4F, y + h * 0.85714287F, g2);
                    Suit.draw(suit, suit_transform, x + w * 0.8F, y + h * 0.85714287F, g2);
                }
                if (value >= 8 && value <= 10) {
                    Suit.draw(suit, suit_transform, x + w * 0.4F, y + h * 0.66071427F, g2);
                    Suit.draw(suit, suit_transform, x + w * 0.8F, y + h * 0.66071427F, g2);
                }
                if (value == 10)
                    Suit.draw(suit, suit_transform, x + w * 0.6F, y + h * 0.7589286F, g2);
                g2.setTransform(old_transform);
                g2.setStroke(old_stroke);
                g2.setColor(old_color);
            }
        }

        //draws the card with the given value and suit
        protected static void draw(int value, 
                int suit, AffineTransform t, float x, float y, Graphics2D g2) {
            Card.draw(value, suit, t, x, y, g2);
        }

        //paintCards draws the four suit symbols in the four quarters of the given width and height
        protected void paintCards(int w, int h, Graphics2D g2) {
            AffineTransform card_transform = new AffineTransform();
            // Each suit fills one quarter, w/2 by h/2, in the order club, heart, diamond, spade,
            // reading left to right and top to bottom.
            card_transform.scale(w / 2.0F, h / 2.0F);
            Card.Suit.draw(SUIT_CLUB, card_transform, 0.0F, 0.0F, g2);
            Card.Suit.draw(SUIT_HEART, card_transform, w / 2.0F, 0.0F, g2);
            Card.Suit.draw(SUIT_SPADE, card_transform, w / 2.0F, h / 2.0F, g2);
            Card.Suit.draw(SUIT_DIAMOND, card_transform, 0.0F, h / 2.0F, g2);
        }
    }

    //init() sets the green background and creates the PlayingCards
    public void init() {
        setBackground(new Color(0.0F, 0.5F, 0.0F));
        cards = new PlayingCards();
    }

    //paint(Graphics g) method 
    //when there is no BufferedImage, or its size differs from the applet,
    //one is created in the instance variable bimg with the same size as the 
    //applet. All 52 cards are drawn into it, one suit per row.
    //
    //the BufferedImage is painted like any image, with 
    //g.drawImage(bimg,0,0,this)
    public void paint(Graphics g) {

        Dimension d = getSize();
        // The buffer is reused between frames and only replaced when the applet size changes.
        // Because of this, every frame must clear it first.
        if (bimg == null || bimg.getWidth() != d.width || bimg.getHeight() != d.height)
            bimg = 
            (BufferedImage) createImage(d.width, d.height);
        Graphics2D g2 = bimg.createGraphics();
        g2.setBackground(getBackground());
        // Clearing uses the background colour set on g2 just above, so that the green table from
        // init() shows between the cards.
        g2.clearRect(0, 0, d.width, d.height);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                RenderingHints.VALUE_ANTIALIAS_ON);
        AffineTransform card_transform = new AffineTransform();
        // Each card cell is a thirteenth of the width by a quarter of the height; at the 400x300
        // frame size that is about 30.8 by 75 pixels, and Card.draw reads these two scale factors
        // back as the card's width and height.
        card_transform.scale(d.width / 13D, d.height / 4.0F);
        // One row for each suit, top to bottom: spade, heart, club, diamond. The loop runs
        // values 1 to 13, so the Joker, 14, is never drawn.
        for (int i = 0; i < 13; i++) {
            PlayingCards.draw(i + 1, PlayingCards.SUIT_SPADE, 
                    card_transform, d.width * (i / 13F), 0.0F, g2);
            PlayingCards.draw(i + 1, PlayingCards.SUIT_HEART, 
                    card_transform, d.width * (i / 13F), d.height * 0.25F, g2);
            PlayingCards.draw(i + 1, PlayingCards.SUIT_CLUB, 
                    card_transform, d.width * (i / 13F), d.height * 0.5F, g2);
            PlayingCards.draw(i + 1, PlayingCards.SUIT_DIAMOND, 
                    card_transform, d.width * (i / 13F), d.height * 0.75F, g2);
        }

        // A new Graphics2D is created on every frame, so disposing it here keeps those objects
        // from piling up.
        g2.dispose();
        g.drawImage(bimg, 0, 0, this);
    }

    //start() method
    public void start() {

        //this method creates the thread and starts it running;
        //its run() method calls repaint() repeatedly.
        thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    //stop() method
    public synchronized void stop() {

        //the thread stops running when the currently
        //executing repaint() method is finished.   
        //
        thread = null;
    }

    //run() method
    public void run() {
        Thread me 
        = Thread.currentThread();
        	//repaint() runs in run()
        while (thread == me) {
            repaint();
            try {
                // At 10 ms per pass, up to about 100 repaints per second are requested; the
                // repaint manager may merge some of them.
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (thread == me)
            thread = null;
    }

    //main() method
    public static void main(String[] args) {
        Solitaire game = new Solitaire();
        game.init();
        JFrame f = new JFrame("Playing Cards");
        // Closing the window ends the whole program, repaint thread included.
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //stops the thread while the window is iconified and starts it again afterwards
        f.addWindowListener(new WindowAdapter() {
                // Each call to start() creates a new thread. Because the loop compares against the
                // field, an older thread still sleeping will see the change and exit.
                public void windowDeiconified(WindowEvent e) 
                {game.start();}
                public void windowIconified(WindowEvent e) 
                {game.stop();}
            });
        f.add(game);
        f.pack();
        // The size is set after pack(), so the final window is 400 by 300 no matter what pack()
        // worked out.
        f.setSize(new Dimension(400, 300));
        f.setVisible(true);
        game.start();
    }
}
