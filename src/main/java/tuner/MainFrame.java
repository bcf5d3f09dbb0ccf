/*
 * Main window that first shows a splash panel with the logo and an "Initializing..." status line;
 * Core later replaces this content with the tuner panel. Closing and key presses go to Core
 * through the listeners registered here, which read the package-visible core field.
 */
package tuner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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

        java.util.List icons = new LinkedList();
        icons.add(new ImageIcon(getClass().getResource("/tuner/icon16.png")).getImage());
        icons.add(new ImageIcon(getClass().getResource("/tuner/icon24.png")).getImage());
        icons.add(new ImageIcon(getClass().getResource("/tuner/icon32.png")).getImage());
        icons.add(new ImageIcon(getClass().getResource("/tuner/icon48.png")).getImage());
        icons.add(new ImageIcon(getClass().getResource("/tuner/icon64.png")).getImage());
        setIconImages(icons);

        panel = new JPanel();
        logoLabel = new JLabel();
        statusLabel = new JLabel();
        // Closing does nothing by itself; WindowCloseListener calls Core.shutdown, which saves
        // settings before exiting.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseListener(this));
        addKeyListener(new FrameKeyListener(this));

        panel.setBackground(new Color(50, 50, 60));
        panel.setLayout(new GridBagLayout());

        logoLabel.setIcon(new ImageIcon(getClass().getResource("/tuner/logo.png")));
        logoLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Clicking the logo opens a web page in the browser.
        logoLabel.addMouseListener(new LogoClickListener(this));

        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 0;
        g.weighty = 1.0D;
        panel.add(logoLabel, g);

        statusLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        statusLabel.setForeground(new Color(153, 153, 153));
        statusLabel.setText("Initializing...");
        g = new GridBagConstraints();
        // The status text shares the logo's grid cell. The logo's weighty of 1 stretches the row,
        // so the SOUTH anchor and 30-pixel bottom inset place the text below the logo.
        g.gridx = 0;
        g.gridy = 0;
        g.anchor = GridBagConstraints.SOUTH;
        g.insets = new Insets(0, 0, 30, 0);
        panel.add(statusLabel, g);

        getContentPane().add(panel, BorderLayout.CENTER);
        pack();

        setTitle("vendor.example - Tuner, V1.5");
    }
}
