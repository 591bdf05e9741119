/*
 * Chooses a compact encoding for a byte string by dynamic programming over five character modes.
 * encode() walks the text once and keeps a set of candidate EncodingStates. For each byte, or each
 * recognised two-byte pair, every state is expanded into successors that latch, shift or use
 * binary shift, and pruneStates drops any candidate that another candidate matches or beats. At
 * the end, the state with the fewest bits is rendered by toBitString against the same text. The
 * static tables are built once; they give each byte's code in each mode and say which mode pairs
 * allow a shift.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ModeSwitchingEncoder {

    // Mode names, indexed by mode number
    static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};
    // SHIFT_TABLE[i][j] = packed value for going from mode i to mode j
    static final int[][] SHIFT_TABLE = {
            {0,      327708, 327710, 327709, 656318}, /* UPPER */
            {590318, 0,      327710, 327709, 656318}, /* LOWER */
            {262158, 590300, 0,      590301, 932798}, /* DIGIT */
            {327709, 327708, 656318, 0,      327710}, /* MIXED */
            {327711, 656380, 656382, 656381, 0},      /* PUNCT */
    };
    /**
     * CHAR_MODES[mode][byte] is the byte's code in that mode, or 0 when the mode cannot encode it.
     * Space is 1 in modes 0 to 3; for example, 'C' in mode 0 gets 'C' - 'A' + 2 = 4.
     */
    private static final int[][] CHAR_MODES = new int[5][256];
    /**
     * Only the sign is read: addCharStates allows shiftAndAppend from mode i to mode j when the
     * entry is non-negative.
     */
    static final int[][] LATCH_TABLE = new int[6][6]; // -1 where mode i cannot go to mode j
    static {

        CHAR_MODES[0][' '] = 1;
        for (byte c = 'A'; c <= 'Z'; c++) {
            CHAR_MODES[0][c] = c - 'A' + 2;
        }

        CHAR_MODES[1][' '] = 1;
        for (byte c = 'a'; c <= 'z'; c++) {
            CHAR_MODES[1][c] = c - 'a' + 2;
        }

        CHAR_MODES[2][' '] = 1;
        for (byte c = '0'; c <= '9'; c++) {
            CHAR_MODES[2][c] = c - '0' + 2;
        }
        // Mode 2 (DIGIT) also encodes ',' and '.', and addPairStates relies on this for the ". "
        // and ", " pairs.
        CHAR_MODES[2][','] = 12;
        CHAR_MODES[2]['.'] = 13;

        final int[] mixedTable = {
                0,  ' ', 1,   2,   3,   4,   5,   6,   7,   8,   9,   10,  11,  12,  13,  27,
                28, 29,  30,  31,  '@', '\\','^', '_', '`', '|', '~', 127
        };
        for (int i = 0; i < mixedTable.length; i++) {
            // The position in mixedTable becomes the code; for example, ' ' at index 1 gets 1 and
            // '@' at index 20 gets 20.
            CHAR_MODES[3][mixedTable[i]] = i;
        }

        final int[] punctTable = {
                0,  13, 0,   0,   0,   0,   '!', '\'','#', '$', '%', '&', '\'','(', ')', '*',
                '+', ',', '-', '.', '/', ':', ';', '<', '=', '>', '?', '[', ']', '{', '}'
        };
        for (int i = 0; i < punctTable.length; i++) {
            // Zero placeholders are skipped so they do not overwrite byte 0; '!' at index 6 gets
            // code 6.
            if (punctTable[i] > 0)  CHAR_MODES[4][punctTable[i]] = i;
        }

        for (int i = 0; i < LATCH_TABLE.length; i++) {
            Arrays.fill(LATCH_TABLE[i], -1);
        }
        // Six pairs allow a shift; every other entry, including row 5 and column 5, stays -1.
        LATCH_TABLE[0][4] = 0;
        LATCH_TABLE[1][4] = 0;
        LATCH_TABLE[1][0] = 28;
        LATCH_TABLE[3][4] = 0;
        LATCH_TABLE[2][4] = 0;
        LATCH_TABLE[2][0] = 15;
    }

    private final byte[] text;

    public ModeSwitchingEncoder(byte[] text) {
        this.text = text;
    }

    /**
     * Keeps a state only if no kept state is at least as good as it. A newcomer evicts every kept
     * state it beats, and on ties the earlier state survives. The cost grows with the square of
     * the number of candidates.
     */
    private static Collection<EncodingState> pruneStates(Iterable<EncodingState> states) {
        List<EncodingState> lessComplex = new LinkedList<>();
        for (EncodingState state : states) {
            boolean dominated = false;
            for (Iterator<EncodingState> iterator = lessComplex.iterator(); iterator.hasNext();) {
                EncodingState state2 = iterator.next();
                if (state2.isBetterThanOrEqualTo(state)) {
                    dominated = true;
                    break;
                } else if (state.isBetterThanOrEqualTo(state2)) {
                    iterator.remove();  // the new state is at least as good
                }
            }
            if (!dominated) {
                lessComplex.add(state);
            }
        }
        return lessComplex;
    }

    private void addCharStates(EncodingState state, int index, Collection<EncodingState> result) {
        // Masking with 0xff turns the signed byte into an index from 0 to 255; for example, -61
        // becomes 195.
        char ch = (char) (text[index] & 0xff);
        // When the current mode can already encode the byte, only staying in that mode or latching
        // to mode 2 is tried, and no shift is added.
        boolean doneAll = CHAR_MODES[state.getMode()][ch] > 0;
        EncodingState stateNoBinary = null;
        for (int modeNumber = 0; modeNumber <= 4; modeNumber++) {
            int charPresentInMode = CHAR_MODES[modeNumber][ch];
            if (charPresentInMode > 0) {
                if (stateNoBinary == null) {
                    // Ending any binary shift is computed once and shared by every mode branch
                    // that follows.
                    stateNoBinary = state.endBinaryShift(index);
                }
                if (!doneAll || modeNumber == state.getMode() || modeNumber == 2) {
                    result.add(stateNoBinary.latchAndAppend(modeNumber, charPresentInMode));
                }
                if (!doneAll && LATCH_TABLE[state.getMode()][modeNumber] >= 0) {
                    result.add(stateNoBinary.shiftAndAppend(modeNumber, charPresentInMode));
                }
            }
        }
        // A binary shift is extended when one is already open, or started when the current mode
        // cannot encode the byte.
        if (state.getBinaryShiftByteCount() > 0 || CHAR_MODES[state.getMode()][ch] == 0) {
            result.add(state.addBinaryShiftChar(index));
        }
    }

    /**
     * Pair codes 2 to 5 exist only in mode 4. For codes 3 and 4 there is an extra route: latch to
     * mode 2 with 16 - pairCode, which is the '.' code (13) or the ',' code (12), then append
     * space (1). An open binary shift may also take both bytes.
     */
    private static void addPairStates(EncodingState state, int index, int pairCode, Collection<EncodingState> result) {
        EncodingState state2 = state.endBinaryShift(index);
        result.add(state2.latchAndAppend(4, pairCode));
        if (state.getMode() != 4) {
            result.add(state2.shiftAndAppend(4, pairCode));  // Only possible if we're not currently in Punct
        }
        if (pairCode == 3 || pairCode == 4) {
            state2 = state2.latchAndAppend(2, 16 - pairCode);
            state2 = state2.latchAndAppend(2, 1);
            result.add(state2);
        }
        if (state.getBinaryShiftByteCount() > 0) {
            state2 = state.addBinaryShiftChar(index);
            state2 = state2.addBinaryShiftChar(index + 1);
            result.add(state2);
        }
    }

    private Collection<EncodingState> advanceStates(Iterable<EncodingState> states, int index) {
        Collection<EncodingState> result = new LinkedList<>();
        for (EncodingState state : states) {
            addCharStates(state, index, result);
        }
        return pruneStates(result);
    }

    private static Collection<EncodingState> advancePairStates(Iterable<EncodingState> states, int index, int pairCode) {
        Collection<EncodingState> result = new LinkedList<>();
        for (EncodingState state : states) {
            addPairStates(state, index, pairCode, result);
        }
        return pruneStates(result);
    }

    public BitString encode() {
        // Start with a single, empty state
        Collection<EncodingState> states = Collections.singletonList(EncodingState.INITIAL_STATE);
        for (int index = 0; index < text.length; /* increment in loop */) {
            // Read as a signed byte, or 0 past the end, so the last byte never starts a pair.
            int next = index + 1 < text.length ? text[index + 1] : 0;
            
            int pairCode = 0;
            switch (text[index]) {
                case '\r':
                    pairCode = next == '\n' ? 2 : 0;
                    break;
                case '.':
                    pairCode = next == ' ' ? 3 : 0;
                    break;
                case ',':
                    pairCode = next == ' ' ? 4 : 0;
                    break;
                case ':':
                    pairCode = next == ' ' ? 5 : 0;
                    break;
            }
            if (pairCode > 0) {
                // A pair consumes two bytes: this extra step plus the loop's own increment.
                states = advancePairStates(states, index, pairCode);
                index = index + 1;
            } else {
                states = advanceStates(states, index);
            }
            index = index + 1;
        }

        // The state with the fewest bits wins, and Collections.min keeps the first of equal
        // counts. Empty text leaves only INITIAL_STATE.
        return ((EncodingState) Collections.min(states, new Comparator<EncodingState>() {
            @Override
            public int compare(EncodingState o1, EncodingState o2) {
                return o1.getBitCount() - o2.getBitCount();
            }
        })).toBitString(text);
    }
};
