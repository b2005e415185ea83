package ru.dalmera.smokingcessation.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.BitSet;
import java.util.List;
import java.util.Scanner;

/**
 * <p>Keeps the read flags of the named articles in a file of read article names.</p>
 */
final class ArticleReadFlags {
    /**
     * Bit i stands for names.get(i), so the list order must stay the same while this object lives.
     */
    private final BitSet flags;
    private final List<String> names;
    private final File file;

    /**
     * Sets the flags of the names already stored as read; names no longer listed are dropped.
     */
    ArticleReadFlags(BitSet flags, List<String> names, File dir) {
        this.flags = flags;
        this.names = names;
        this.file = new File(dir, "articles_read.txt");
        // With no file yet, the flags keep whatever the caller passed in.
        if(file.exists()) {
            try(Scanner sc = new Scanner(new FileInputStream(file), "UTF-8")) {
                while(sc.hasNextLine()) {
                    int idx = names.indexOf(sc.nextLine());
                    if(idx >= 0) {
                        flags.set(idx);
                    }
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the names of the flagged articles; a failed write is printed and ignored.
     */
    void save() {
        // The file is rewritten in full, so only the names flagged now remain after a save.
        try(Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            // Visits the set bits in ascending order; nextSetBit returns -1 after the last one.
            for(int i = flags.nextSetBit(0); i >= 0; i = flags.nextSetBit(i + 1)) {
                w.write(names.get(i) + "\n");
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
}
