/*
 * Makes the user accept usage terms before launching the SkinMaker frame from a jar archive. The
 * terms forbid registering data that infringes others' intellectual property, damages anyone's
 * reputation or offends public order. Any choice other than agree exits with status 1.
 */
package com.solnovik.ring.tool;

import backstage.runtime.ApplicationClassLoader;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import keel.resource.Archive;

public class SkinMakerLoader
{
    public static void main(String[] args) throws Exception
    {
        // 使用許諾
        final Object[] options = {"同意する", "キャンセル"};
        JOptionPane pane = new JOptionPane(
        new Object [] { 
            "スキンメーカーを使用して、以下のいずれかに該当するデータを登録することを禁止します。",
            "・第三者の著作権・商標権などの知的財産権を侵害するもの",
            "・他者の名誉もしくは信用を毀損するもの",
            "・わいせつ又は幼児虐待など公序良俗に違反するもの",
            " "}, 
            JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, 
            null, options,
            null);
        // The dialog from createDialog is modal, so show blocks until the user answers; only then
        // does getValue hold the choice.
        pane.createDialog(new Frame(), "SkinMaker").show();
        Object selectedValue = pane.getValue();
        // Only 同意する agrees: closing the dialog (null), Escape (CLOSED_OPTION) and Cancel decline.
        if (!options[0].equals(selectedValue))
            System.exit(1);

        ApplicationClassLoader acl = new ApplicationClassLoader("com.solnovik.ring.tool.SkinMaker");
        String filename = "amped.jar";
        // Only the first argument is read, as the archive path.
        if (args.length > 0)
            filename = args[0];
        // The archive must be added before loadClass, which resolves SkinMaker from it.
        acl.addArchive("a", Archive.openArchive(filename));

        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception ex)
        {
            // A failed look and feel is only logged, and startup continues with the default one.
            ex.printStackTrace();
        }

        // SkinMaker needs a public no-argument constructor and must be a JFrame, or this cast
        // throws.
        JFrame frame = (JFrame)acl.loadClass("com.solnovik.ring.tool.SkinMaker").newInstance();
        frame.setSize(600, 400);
        frame.show();
    }
}
