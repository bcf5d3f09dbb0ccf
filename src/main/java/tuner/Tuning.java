/*
 * Named, ordered list of tone settings with a flag for whether fine detuning is allowed. The given
 * list is stored itself, so tunings built from the same list share it. Lookups match on note
 * number only and ignore detune, and stepping follows list order, so a tuning is walked in the
 * order its preset or file gives.
 */
package tuner;

import java.util.Iterator;
import java.util.List;

public final class Tuning {

    private final String name;
    private final List tones;
    private final boolean detuningEnabled;


    public Tuning(String name, List list, boolean detuningEnabled) {
        this.name = name;
        tones = list;
        this.detuningEnabled = detuningEnabled;
    }


    public final int getToneCount() {
        return tones.size();
    }


    /**
     * Returns the entry after the first one whose note matches. At the end of the list or with no
     * match it returns the argument itself, which callers detect by an unchanged note.
     */
    public final ToneSetting nextTone(ToneSetting tone) {
        int size = tones.size();
        for (int index = 0; index < size; index++) {
            ToneSetting toneSetting = (ToneSetting) tones.get(index);
            if (toneSetting.getNote() == tone.getNote()) {
                if (index < size - 1) {
                    return (ToneSetting) tones.get(index + 1);
                } else {
                    return tone;
                }
            }
        }
        return tone;
    }


    public final boolean hasNextTone(ToneSetting tone) {
        int size = tones.size();
        for (int index = 0; index < size; index++) {
            ToneSetting toneSetting = (ToneSetting) tones.get(index);
            if (toneSetting.getNote() == tone.getNote()) {
                if (index < size - 1) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }


    /**
     * Searches from the back, so with duplicate notes it matches the last one where nextTone
     * matches the first. The argument comes back at the start of the list or with no match.
     */
    public final ToneSetting previousTone(ToneSetting tone) {
        for (int i = tones.size() - 1; i >= 0; i--) {
            ToneSetting toneSetting = (ToneSetting) tones.get(i);
            if (toneSetting.getNote() == tone.getNote()) {
                if (i > 0) {
                    return (ToneSetting) tones.get(i - 1);
                } else {
                    return tone;
                }
            }
        }
        return tone;
    }


    public final boolean hasPreviousTone(ToneSetting tone) {
        for (int i = tones.size() - 1; i >= 0; i--) {
            ToneSetting toneSetting = (ToneSetting) tones.get(i);
            if (toneSetting.getNote() == tone.getNote()) {
                if (i > 0) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }


    /**
     * Picks the entry with the smallest note distance; the strict comparison keeps the earlier
     * entry on a tie, so tone 57 in the guitar list picks 55 over 59. Returns null for an empty
     * list.
     */
    public final ToneSetting nearestTone(ToneSetting tone) {
        ToneSetting toneSetting = null;
        int i = Integer.MAX_VALUE;
        ToneSetting candidate;
        for (Iterator iterator = tones.iterator(); iterator.hasNext();) {
            int j;
            if ((j = Math.abs((candidate = (ToneSetting) iterator.next())
                    .getNote() - tone.getNote())) < i) {
                toneSetting = candidate;
                i = j;
            }
        }

        return toneSetting;
    }


    public final boolean isDetuningEnabled() {
        return detuningEnabled;
    }


    public final String getName() {
        return name;
    }

}
