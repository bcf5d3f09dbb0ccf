package tuner;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class MainFrame extends JFrame {

    private JLabel statusLabel;
    private JLabel logoLabel;
    private JPanel panel;
    final Core core;


    public MainFrame(Core core) {
        this.core = core;

        java.util.List s = new LinkedList();
        Image eicon16 = (new ImageIcon(getClass().getResource("/tuner/icon16.png"))).getImage();
        s.add(eicon16);
        Image eicon24 = (new ImageIcon(getClass().getResource("/tuner/icon24.png"))).getImage();
        s.add(eicon24);
        Image eicon32 = (new ImageIcon(getClass().getResource("/tuner/icon32.png"))).getImage();
        s.add(eicon32);
        Image eicon48 = (new ImageIcon(getClass().getResource("/tuner/icon48.png"))).getImage();
        s.add(eicon48);
        Image eicon64 = (new ImageIcon(getClass().getResource("/tuner/icon64.png"))).getImage();
        s.add(eicon64);
        setIconImages(s);

        MainFrame mainFrame = this;
        panel = new JPanel();
        mainFrame.logoLabel = new JLabel();
        mainFrame.statusLabel = new JLabel();
        mainFrame.setDefaultCloseOperation(0);
        mainFrame.addWindowListener(new WindowCloseListener(mainFrame));
        mainFrame.addKeyListener(new FrameKeyListener(mainFrame));

        mainFrame.panel.setBackground(new Color(50, 50, 60));
        mainFrame.panel.setLayout(new GridBagLayout());

        mainFrame.logoLabel.setIcon(new ImageIcon(mainFrame.getClass().getResource("/tuner/logo.png")));
        mainFrame.logoLabel.setCursor(new Cursor(12));
        mainFrame.logoLabel.addMouseListener(new LogoClickListener(mainFrame));

        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 0;
        g.weighty = 1.0D;
        mainFrame.panel.add(mainFrame.logoLabel, g);

        mainFrame.statusLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        mainFrame.statusLabel.setForeground(new Color(153, 153, 153));
        mainFrame.statusLabel.setText("Initializing...");
        g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 0;
        g.anchor = 15;
        g.insets = new Insets(0, 0, 30, 0);
        mainFrame.panel.add(mainFrame.statusLabel, g);

        mainFrame.getContentPane().add(mainFrame.panel, "Center");
        mainFrame.pack();

        setTitle("vendor.example - Tuner, V1.5");
    }
}
