/*
 * Turns the characters of an ASCII_CharStream into Token objects, with DEFAULT as its only lexical
 * state. getNextToken skips blank characters, then jjMoveStringLiteralDfa0_0 and the chained
 * jjMoveStringLiteralDfaN_0 methods read characters one at a time and narrow a bit mask of
 * fixed-spelling kinds whose text is listed in jjstrLiteralImages. When a spelling completes, or
 * no candidate survives, control passes to jjMoveNfa_0, which runs a 174-state automaton for kinds
 * whose text varies and may extend the match. All these methods share the fields jjmatchedKind and
 * jjmatchedPos, which hold the longest match so far. getNextToken then backs the stream up to that
 * end and uses jjtoToken and jjtoSpecial to return the token, chain it as a special token, or drop
 * it. Input that no kind matches raises TokenMgrError.
 */
import java.io.IOException;

/** Token Manager. */
public class OdlIdlTokenManager implements OdlIdlConstants
{

  /**
   * Decides where matching continues once the keyword and operator scan stops after index pos.
   * Each bit of active0 is the candidate token kind with that bit number, and bit k of active1 is
   * kind 64 + k. A non-negative result is the NFA state to resume from, and -1 means no state applies.
   * Returning 2 resumes in the state that keeps extending a kind-56 match.
   */
  private final int jjStopStringLiteralDfa_0(int pos, long active0, long active1)
  {
     // pos is the index of the last character the fixed-spelling scan accepted. Each case tests
     // its masks in a fixed order, so a kind that appears in an earlier mask decides the result
     // before the later masks are checked.
     switch (pos)
     {
        case 0:
           // Bit 0 of active1 is kind 64, which jjMoveStringLiteralDfa0_0 hands to state 41.
           // Resuming in state 41 keeps the continuations that begin after that character.
           if ((active1 & 0x1L) != 0L)
              return 41;
           // Any fixed-spelling candidate still alive after one character is recorded as a
           // one-character kind 56 match, so the NFA can go on to extend it from state 2.
           if ((active0 & 0x3ff9bffffe224L) != 0L)
           {
              jjmatchedKind = 56;
              return 2;
           }
           return -1;
        case 1:
           if ((active0 & 0x3af9bffffe204L) != 0L)
           {
              // The guard keeps a match that is already recorded at index 1. For example, kind 44,
              // set by jjMoveStringLiteralDfa1_0 at index 1, is not replaced by a kind 56 match of
              // the same length.
              if (jjmatchedPos != 1)
              {
                 jjmatchedKind = 56;
                 jjmatchedPos = 1;
              }
              return 2;
           }
           // Kinds in this mask resume in state 2 but leave jjmatchedKind as it is. Bit 44
           // (0x100000000000L) is one of them.
           if ((active0 & 0x500000000020L) != 0L)
              return 2;
           return -1;
        case 2:
           if ((active0 & 0x3cf9bfdffe224L) != 0L)
           {
              jjmatchedKind = 56;
              jjmatchedPos = 2;
              return 2;
           }
           if ((active0 & 0x200002000000L) != 0L)
              return 2;
           return -1;
        case 3:
           // This mask holds the kinds that jjMoveStringLiteralDfa3_0 can complete at index 3. For
           // example, bit 13 (0x2000) is finished by jjStartNfaWithStates_0(3, 13, 2). For these
           // kinds the match already recorded stands, and only state 2 resumes.
           if ((active0 & 0x80140222000L) != 0L)
              return 2;
           // Candidates that are still part-way through a longer spelling are downgraded to a kind
           // 56 match that ends at pos.
           if ((active0 & 0x3c79abdddc224L) != 0L)
           {
              jjmatchedKind = 56;
              jjmatchedPos = 3;
              return 2;
           }
           return -1;
        case 4:
           if ((active0 & 0x2400011494200L) != 0L)
              return 2;
           if ((active0 & 0x1879aac948024L) != 0L)
           {
              jjmatchedKind = 56;
              jjmatchedPos = 4;
              return 2;
           }
           return -1;
        case 5:
           if ((active0 & 0x1039280908020L) != 0L)
           {
              jjmatchedKind = 56;
              jjmatchedPos = 5;
              return 2;
           }
           if ((active0 & 0x84082c040004L) != 0L)
              return 2;
           return -1;
        case 6:
           if ((active0 & 0x38200100020L) != 0L)
           {
              jjmatchedKind = 56;
              jjmatchedPos = 6;
              return 2;
           }
           if ((active0 & 0x1001080808000L) != 0L)
              return 2;
           return -1;
        case 7:
           if ((active0 & 0x8200100000L) != 0L)
              return 2;
           if ((active0 & 0x30000000020L) != 0L)
           {
              jjmatchedKind = 56;
              jjmatchedPos = 7;
              return 2;
           }
           return -1;
        // The fixed-spelling scan never reaches beyond index 8, so no resume state exists for a
        // larger pos.
        default :
           return -1;
     }
  }
  private final int jjStartNfa_0(int pos, long active0, long active1)
  {
     // Converts a failed literal scan into an NFA run. The resume state comes from
     // jjStopStringLiteralDfa_0, and the NFA reprocesses curChar, the character that broke the
     // scan, at index pos + 1. When the stop state is -1, one NFA round finds no state, and pos +
     // 1 is returned at once with the recorded match unchanged.
     return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0, active1), pos + 1);
  }
  private final int jjStopAtPos(int pos, int kind)
  {
     // This is used for operators whose spelling cannot be extended. It returns the number of
     // characters consumed without reading ahead, so the NFA is never entered.
     jjmatchedKind = kind;
     jjmatchedPos = pos;
     return pos + 1;
  }
  private final int jjStartNfaWithStates_0(int pos, int kind, int state)
  {
     // The fixed spelling is recorded first, so it stands if the input ends here or the NFA
     // accepts nothing longer.
     jjmatchedKind = kind;
     jjmatchedPos = pos;
     // The next character is read so that the NFA, starting in state, can replace the match with a
     // longer one. For example, if kind 45 completes at index 2 and state 2 accepts the next
     // character, kind 56 is committed at index 3.
     try { curChar = input_stream.readChar(); }
     catch(java.io.IOException e) { return pos + 1; }
     return jjMoveNfa_0(state, pos + 1);
  }
  private final int jjMoveStringLiteralDfa0_0()
  {
     // Dispatches on the first character. Single-character operators end through jjStopAtPos.
     // Characters that begin fixed spellings pass a mask of candidate kinds to the next stage. For
     // example, case 109 passes 4L, which is bit 2 only, and that chain can finish kind 2 in
     // jjMoveStringLiteralDfa5_0 after index 5.
     switch(curChar)
     {
        case 37:
           return jjStopAtPos(0, 65);
        case 38:
           return jjStopAtPos(0, 66);
        case 40:
           return jjStopAtPos(0, 11);
        case 41:
           return jjStopAtPos(0, 12);
        case 42:
           return jjStopAtPos(0, 63);
        case 43:
           return jjStopAtPos(0, 61);
        case 44:
           return jjStopAtPos(0, 7);
        case 45:
           return jjStopAtPos(0, 62);
        case 47:
           // Kind 64 is recorded at index 0, and state 41 may then extend it into a longer,
           // comment-like match handled by the NFA.
           return jjStartNfaWithStates_0(0, 64, 41);
        case 58:
           // Kind 6 is recorded as the fallback before trying the two-character kind 8 (256L is
           // bit 8). If the next character does not extend it, kind 6 with length 1 is what
           // getNextToken sees.
           jjmatchedKind = 6;
           return jjMoveStringLiteralDfa1_0(256L, 0L);
        case 59:
           return jjStopAtPos(0, 1);
        case 60:
           // The same fallback pattern applies here: kind 34 stands unless the next character
           // completes kind 69 (active1 32L is bit 5, which is kind 64 + 5).
           jjmatchedKind = 34;
           return jjMoveStringLiteralDfa1_0(0L, 32L);
        case 61:
           return jjStopAtPos(0, 10);
        case 62:
           // Kind 60 is the fallback, and active1 64L is bit 6, which is kind 70.
           jjmatchedKind = 60;
           return jjMoveStringLiteralDfa1_0(0L, 64L);
        case 70:
           return jjMoveStringLiteralDfa1_0(16384L, 0L);
        case 79:
           return jjMoveStringLiteralDfa1_0(67108864L, 0L);
        case 84:
           return jjMoveStringLiteralDfa1_0(8192L, 0L);
        case 91:
           return jjStopAtPos(0, 37);
        case 93:
           return jjStopAtPos(0, 38);
        case 94:
           return jjStopAtPos(0, 68);
        case 97:
           return jjMoveStringLiteralDfa1_0(1099545182208L, 0L);
        case 98:
           return jjMoveStringLiteralDfa1_0(8388608L, 0L);
        case 99:
           return jjMoveStringLiteralDfa1_0(281476052550144L, 0L);
        case 100:
           return jjMoveStringLiteralDfa1_0(2147745792L, 0L);
        case 101:
           return jjMoveStringLiteralDfa1_0(2203318222848L, 0L);
        case 102:
           return jjMoveStringLiteralDfa1_0(562949953486848L, 0L);
        case 105:
           return jjMoveStringLiteralDfa1_0(87960930222112L, 0L);
        case 108:
           return jjMoveStringLiteralDfa1_0(131072L, 0L);
        case 109:
           return jjMoveStringLiteralDfa1_0(4L, 0L);
        case 111:
           return jjMoveStringLiteralDfa1_0(39582435377152L, 0L);
        case 114:
           return jjMoveStringLiteralDfa1_0(141287244169216L, 0L);
        case 115:
           return jjMoveStringLiteralDfa1_0(43621285888L, 0L);
        case 116:
           return jjMoveStringLiteralDfa1_0(32768L, 0L);
        case 117:
           return jjMoveStringLiteralDfa1_0(269484032L, 0L);
        case 118:
           return jjMoveStringLiteralDfa1_0(8796093022208L, 0L);
        case 119:
           return jjMoveStringLiteralDfa1_0(68723671040L, 0L);
        case 123:
           return jjStopAtPos(0, 3);
        case 124:
           return jjStopAtPos(0, 67);
        case 125:
           return jjStopAtPos(0, 4);
        case 126:
           return jjStopAtPos(0, 71);
        default :
           // A character that starts no fixed spelling goes straight to the NFA from state 0 at
           // index 0, with no match recorded yet.
           return jjMoveNfa_0(0, 0);
     }
  }
  private final int jjMoveStringLiteralDfa1_0(long active0, long active1)
  {
     // At end of input, the return value of jjStopStringLiteralDfa_0 is not used; the call only
     // updates jjmatchedKind and jjmatchedPos. The method then reports one consumed character.
     try { curChar = input_stream.readChar(); }
     catch(IOException e) {
        jjStopStringLiteralDfa_0(0, active0, active1);
        return 1;
     }
     switch(curChar)
     {
        case 58:
           // Bit 8 is set only when the first character passed 256L, so this completes kind 8 with
           // length 2.
           if ((active0 & 0x100L) != 0L)
              return jjStopAtPos(1, 8);
           break;
        case 60:
           if ((active1 & 0x20L) != 0L)
              return jjStopAtPos(1, 69);
           break;
        case 62:
           if ((active1 & 0x40L) != 0L)
              return jjStopAtPos(1, 70);
           break;
        case 65:
           return jjMoveStringLiteralDfa2_0(active0, 16384L, active1, 0L);
        case 82:
           return jjMoveStringLiteralDfa2_0(active0, 8192L, active1, 0L);
        case 97:
           return jjMoveStringLiteralDfa2_0(active0, 140738562097152L, active1, 0L);
        case 98:
           return jjMoveStringLiteralDfa2_0(active0, 67108864L, active1, 0L);
        case 99:
           return jjMoveStringLiteralDfa2_0(active0, 20971520L, active1, 0L);
        case 101:
           return jjMoveStringLiteralDfa2_0(active0, 560493232128L, active1, 0L);
        case 104:
           return jjMoveStringLiteralDfa2_0(active0, 2621440L, active1, 0L);
        case 105:
           return jjMoveStringLiteralDfa2_0(active0, 562949953421312L, active1, 0L);
        case 108:
           return jjMoveStringLiteralDfa2_0(active0, 65536L, active1, 0L);
        case 110:
           // Kind 44 is complete after two characters, but other candidates share that prefix. The
           // match is therefore recorded and the scan continues, so a longer spelling can still
           // replace it.
           if ((active0 & 0x100000000000L) != 0L)
           {
              jjmatchedKind = 44;
              jjmatchedPos = 1;
           }
           return jjMoveStringLiteralDfa2_0(active0, 74771388694560L, active1, 0L);
        case 111:
           return jjMoveStringLiteralDfa2_0(active0, 290271078515204L, active1, 0L);
        case 115:
           return jjMoveStringLiteralDfa2_0(active0, 68719476736L, active1, 0L);
        case 116:
           return jjMoveStringLiteralDfa2_0(active0, 1134005583872L, active1, 0L);
        case 117:
           return jjMoveStringLiteralDfa2_0(active0, 35184372088832L, active1, 0L);
        case 119:
           return jjMoveStringLiteralDfa2_0(active0, 536870912L, active1, 0L);
        case 120:
           return jjMoveStringLiteralDfa2_0(active0, 2199023255552L, active1, 0L);
        case 121:
           return jjMoveStringLiteralDfa2_0(active0, 32768L, active1, 0L);
        default :
           break;
     }
     // The second character continued no candidate. jjStopStringLiteralDfa_0 at index 0 picks the
     // NFA state, and the NFA re-reads this character at index 1.
     return jjStartNfa_0(0, active0, active1);
  }
  private final int jjMoveStringLiteralDfa2_0(long old0, long active0, long old1, long active1)
  {
     // The new candidates are intersected with the surviving ones. An empty result means the
     // character just read did not continue any spelling, so the old set decides the NFA state.
     // Every call from jjMoveStringLiteralDfa1_0 passes 0L for active1, so from here on only
     // active0 can carry candidates.
     if (((active0 &= old0) | (active1 &= old1)) == 0L)
        return jjStartNfa_0(0, old0, old1);
     try { curChar = input_stream.readChar(); }
     catch(IOException e) {
        // 0L is passed for active1 because no kind of 64 or above reaches this stage.
        jjStopStringLiteralDfa_0(1, active0, 0L);
        return 2;
     }
     switch(curChar)
     {
        case 76:
           return jjMoveStringLiteralDfa3_0(active0, 16384L);
        case 85:
           return jjMoveStringLiteralDfa3_0(active0, 8192L);
        case 97:
           return jjMoveStringLiteralDfa3_0(active0, 549757911040L);
        case 99:
           return jjMoveStringLiteralDfa3_0(active0, 2199023255552L);
        case 100:
           return jjMoveStringLiteralDfa3_0(active0, 4L);
        case 101:
           return jjMoveStringLiteralDfa3_0(active0, 4398046511104L);
        case 102:
           return jjMoveStringLiteralDfa3_0(active0, 2147483648L);
        case 104:
           return jjMoveStringLiteralDfa3_0(active0, 4194304L);
        case 105:
           return jjMoveStringLiteralDfa3_0(active0, 149534386683904L);
        case 106:
           return jjMoveStringLiteralDfa3_0(active0, 67108864L);
        case 110:
           return jjMoveStringLiteralDfa3_0(active0, 281474976842240L);
        case 111:
           return jjMoveStringLiteralDfa3_0(active0, 70368753156096L);
        case 112:
           return jjMoveStringLiteralDfa3_0(active0, 32768L);
        case 113:
           return jjMoveStringLiteralDfa3_0(active0, 8589934592L);
        case 114:
           return jjMoveStringLiteralDfa3_0(active0, 34493956096L);
        case 115:
           return jjMoveStringLiteralDfa3_0(active0, 1074790400L);
        case 116:
           if ((active0 & 0x200000000000L) != 0L)
              return jjStartNfaWithStates_0(2, 45, 2);
           // The remaining candidates that continue with this character move to the next stage.
           // Any bit not present in active0 is dropped by that stage's intersection.
           return jjMoveStringLiteralDfa3_0(active0, 1168247881760L);
        case 117:
           return jjMoveStringLiteralDfa3_0(active0, 4295229440L);
        case 120:
           return jjMoveStringLiteralDfa3_0(active0, 562949953421312L);
        case 121:
           // Only kind 25 can end on this character. If it is not a candidate, the switch breaks
           // and control passes to the NFA fallback.
           if ((active0 & 0x2000000L) != 0L)
              return jjStartNfaWithStates_0(2, 25, 2);
           break;
        default :
           break;
     }
     // No candidate accepted the character at index 2, so the NFA resumes through the stop state
     // for index 1.
     return jjStartNfa_0(1, active0, 0L);
  }
  private final int jjMoveStringLiteralDfa3_0(long old0, long active0)
  {
     // This stage and the later ones repeat the same pattern: intersect the candidates, read one
     // character, then either complete a kind, advance to the next stage, or hand over to the NFA.
     if (((active0 &= old0)) == 0L)
        return jjStartNfa_0(1, old0, 0L);
     try { curChar = input_stream.readChar(); }
     catch(IOException e) {
        // Reaching end of input after index 2 leaves the stop state to record any pending match,
        // and 3 characters are reported as consumed.
        jjStopStringLiteralDfa_0(2, active0, 0L);
        return 3;
     }
     switch(curChar)
     {
        case 69:
           if ((active0 & 0x2000L) != 0L)
              return jjStartNfaWithStates_0(3, 13, 2);
           break;
        case 83:
           return jjMoveStringLiteralDfa4_0(active0, 16384L);
        case 97:
           return jjMoveStringLiteralDfa4_0(active0, 2151743488L);
        case 98:
           return jjMoveStringLiteralDfa4_0(active0, 262144L);
        case 100:
           if ((active0 & 0x80000000000L) != 0L)
              return jjStartNfaWithStates_0(3, 43, 2);
           // A candidate that ends here, bit 43, takes priority over the longer candidates that
           // share the prefix and is extended only through the NFA.
           return jjMoveStringLiteralDfa4_0(active0, 549755813888L);
        case 101:
           if ((active0 & 0x40000000L) != 0L)
              return jjStartNfaWithStates_0(3, 30, 2);
           return jjMoveStringLiteralDfa4_0(active0, 565149060595744L);
        case 103:
           if ((active0 & 0x20000L) != 0L)
              return jjStartNfaWithStates_0(3, 17, 2);
           break;
        case 105:
           return jjMoveStringLiteralDfa4_0(active0, 34360786944L);
        case 108:
           return jjMoveStringLiteralDfa4_0(active0, 8388608L);
        case 109:
           if ((active0 & 0x100000000L) != 0L)
              return jjStartNfaWithStates_0(3, 32, 2);
           break;
        case 111:
           return jjMoveStringLiteralDfa4_0(active0, 268435456L);
        case 114:
           if ((active0 & 0x200000L) != 0L)
              return jjStartNfaWithStates_0(3, 21, 2);
           return jjMoveStringLiteralDfa4_0(active0, 1168231628800L);
        case 115:
           return jjMoveStringLiteralDfa4_0(active0, 140737488355840L);
        case 116:
           return jjMoveStringLiteralDfa4_0(active0, 281475513581568L);
        case 117:
           return jjMoveStringLiteralDfa4_0(active0, 70377468329988L);
        case 119:
           return jjMoveStringLiteralDfa4_0(active0, 4398046511104L);
        default :
           break;
     }
     // Falls through to the NFA with the candidates that survived index 2.
     return jjStartNfa_0(2, active0, 0L);
  }
  private final int jjMoveStringLiteralDfa4_0(long old0, long active0)
  {
     if (((active0 &= old0)) == 0L)
        return jjStartNfa_0(2, old0, 0L);
     try { curChar = input_stream.readChar(); }
     catch(IOException e) {
        jjStopStringLiteralDfa_0(3, active0, 0L);
        return 4;
     }
     switch(curChar)
     {
        case 69:
           // 0x4000L is bit 14, the only kind that completes on this character at index 4.
           if ((active0 & 0x4000L) != 0L)
              return jjStartNfaWithStates_0(4, 14, 2);
           break;
        case 97:
           return jjMoveStringLiteralDfa5_0(active0, 4398046511104L);
        case 99:
           return jjMoveStringLiteralDfa5_0(active0, 738197504L);
        case 100:
           if ((active0 & 0x2000000000000L) != 0L)
              return jjStartNfaWithStates_0(4, 49, 2);
           return jjMoveStringLiteralDfa5_0(active0, 32768L);
        case 101:
           return jjMoveStringLiteralDfa5_0(active0, 422221063389184L);
        case 103:
           return jjMoveStringLiteralDfa5_0(active0, 1048576L);
        case 105:
           return jjMoveStringLiteralDfa5_0(active0, 1168231104512L);
        case 108:
           return jjMoveStringLiteralDfa5_0(active0, 262148L);
        case 110:
           if ((active0 & 0x10000000L) != 0L)
              return jjStartNfaWithStates_0(4, 28, 2);
           return jjMoveStringLiteralDfa5_0(active0, 34359738368L);
        case 111:
           return jjMoveStringLiteralDfa5_0(active0, 549755813888L);
        case 112:
           return jjMoveStringLiteralDfa5_0(active0, 2199023255552L);
        case 114:
           if ((active0 & 0x400000L) != 0L)
              return jjStartNfaWithStates_0(4, 22, 2);
           return jjMoveStringLiteralDfa5_0(active0, 32L);
        case 116:
           // Several candidates can end on this character at index 4. They are tested in kind
           // order and the first one set is taken, so the lowest kind number wins.
           if ((active0 & 0x200L) != 0L)
              return jjStartNfaWithStates_0(4, 9, 2);
           else if ((active0 & 0x10000L) != 0L)
              return jjStartNfaWithStates_0(4, 16, 2);
           else if ((active0 & 0x80000L) != 0L)
              return jjStartNfaWithStates_0(4, 19, 2);
           else if ((active0 & 0x1000000L) != 0L)
              return jjStartNfaWithStates_0(4, 24, 2);
           else if ((active0 & 0x400000000000L) != 0L)
              return jjStartNfaWithStates_0(4, 46, 2);
           break;
        case 117:
           return jjMoveStringLiteralDfa5_0(active0, 2147483648L);
        default :
           break;
     }
     // The character at index 4 ended and continued nothing, so the NFA takes over from the state
     // picked for index 3.
     return jjStartNfa_0(3, active0, 0L);
  }
  private final int jjMoveStringLiteralDfa5_0(long old0, long active0)
  {
     if (((active0 &= old0)) == 0L)
        return jjStartNfa_0(3, old0, 0L);
     try { curChar = input_stream.readChar(); }
     catch(IOException e) {
        jjStopStringLiteralDfa_0(4, active0, 0L);
        return 5;
     }
     switch(curChar)
     {
        case 97:
           return jjMoveStringLiteralDfa6_0(active0, 8388608L);
        case 98:
           return jjMoveStringLiteralDfa6_0(active0, 1099511627776L);
        case 101:
           // Either kind 2 or kind 18 can end here. Otherwise, only bit 15 (32768L) continues to
           // index 6.
           if ((active0 & 0x4L) != 0L)
              return jjStartNfaWithStates_0(5, 2, 2);
           else if ((active0 & 0x40000L) != 0L)
              return jjStartNfaWithStates_0(5, 18, 2);
           return jjMoveStringLiteralDfa6_0(active0, 32768L);
        case 102:
           return jjMoveStringLiteralDfa6_0(active0, 32L);
        case 103:
           if ((active0 & 0x800000000L) != 0L)
              return jjStartNfaWithStates_0(5, 35, 2);
           break;
        case 104:
           if ((active0 & 0x20000000L) != 0L)
              return jjStartNfaWithStates_0(5, 29, 2);
           break;
        case 108:
           return jjMoveStringLiteralDfa6_0(active0, 2147483648L);
        case 110:
           return jjMoveStringLiteralDfa6_0(active0, 627066273792L);
        case 115:
           if ((active0 & 0x800000000000L) != 0L)
              return jjStartNfaWithStates_0(5, 47, 2);
           break;
        case 116:
           // Kinds 26 and 27 both end on this character. The lower one is tested first, and bit 41
           // (2199023255552L) is the candidate that carries on.
           if ((active0 & 0x4000000L) != 0L)
              return jjStartNfaWithStates_0(5, 26, 2);
           else if ((active0 & 0x8000000L) != 0L)
              return jjStartNfaWithStates_0(5, 27, 2);
           return jjMoveStringLiteralDfa6_0(active0, 2199023255552L);
        case 120:
           return jjMoveStringLiteralDfa6_0(active0, 281474976710656L);
        case 121:
           if ((active0 & 0x40000000000L) != 0L)
              return jjStartNfaWithStates_0(5, 42, 2);
           break;
        default :
           break;
     }
     // Falls back to the NFA through the stop state for index 4.
     return jjStartNfa_0(4, active0, 0L);
  }
  private final int jjMoveStringLiteralDfa6_0(long old0, long active0)
  {
     if (((active0 &= old0)) == 0L)
        return jjStartNfa_0(4, old0, 0L);
     try { curChar = input_stream.readChar(); }
     catch(IOException e) {
        jjStopStringLiteralDfa_0(5, active0, 0L);
        return 6;
     }
     switch(curChar)
     {
        case 97:
           return jjMoveStringLiteralDfa7_0(active0, 32L);
        case 99:
           return jjMoveStringLiteralDfa7_0(active0, 8589934592L);
        case 101:
           return jjMoveStringLiteralDfa7_0(active0, 1048576L);
        case 102:
           // Bit 15 completes after seven characters.
           if ((active0 & 0x8000L) != 0L)
              return jjStartNfaWithStates_0(6, 15, 2);
           break;
        case 103:
           if ((active0 & 0x1000000000L) != 0L)
              return jjStartNfaWithStates_0(6, 36, 2);
           break;
        case 105:
           return jjMoveStringLiteralDfa7_0(active0, 2199023255552L);
        case 108:
           return jjMoveStringLiteralDfa7_0(active0, 549755813888L);
        case 110:
           if ((active0 & 0x800000L) != 0L)
              return jjStartNfaWithStates_0(6, 23, 2);
           break;
        case 116:
           // Kinds 31 and 48 both end on this character and are checked in kind order.
           if ((active0 & 0x80000000L) != 0L)
              return jjStartNfaWithStates_0(6, 31, 2);
           else if ((active0 & 0x1000000000000L) != 0L)
              return jjStartNfaWithStates_0(6, 48, 2);
           break;
        case 117:
           return jjMoveStringLiteralDfa7_0(active0, 1099511627776L);
        default :
           break;
     }
     // Falls back to the NFA through the stop state for index 5.
     return jjStartNfa_0(5, active0, 0L);
  }
  private final int jjMoveStringLiteralDfa7_0(long old0, long active0)
  {
     if (((active0 &= old0)) == 0L)
        return jjStartNfa_0(5, old0, 0L);
     try { curChar = input_stream.readChar(); }
     catch(IOException e) {
        jjStopStringLiteralDfa_0(6, active0, 0L);
        return 7;
     }
     switch(curChar)
     {
        case 99:
           return jjMoveStringLiteralDfa8_0(active0, 32L);
        case 100:
           // Kinds 20, 33 and 39 each complete here, on different characters.
           if ((active0 & 0x100000L) != 0L)
              return jjStartNfaWithStates_0(7, 20, 2);
           break;
        case 101:
           if ((active0 & 0x200000000L) != 0L)
              return jjStartNfaWithStates_0(7, 33, 2);
           break;
        case 111:
           return jjMoveStringLiteralDfa8_0(active0, 2199023255552L);
        case 116:
           return jjMoveStringLiteralDfa8_0(active0, 1099511627776L);
        case 121:
           if ((active0 & 0x8000000000L) != 0L)
              return jjStartNfaWithStates_0(7, 39, 2);
           break;
        default :
           break;
     }
     // Falls back to the NFA through the stop state for index 6.
     return jjStartNfa_0(6, active0, 0L);
  }
  private final int jjMoveStringLiteralDfa8_0(long old0, long active0)
  {
     if (((active0 &= old0)) == 0L)
        return jjStartNfa_0(6, old0, 0L);
     try { curChar = input_stream.readChar(); }
     catch(IOException e) {
        jjStopStringLiteralDfa_0(7, active0, 0L);
        return 8;
     }
     switch(curChar)
     {
        case 101:
           // This is the last fixed-spelling stage: kinds 5, 40 and 41 each complete after nine
           // characters.
           if ((active0 & 0x20L) != 0L)
              return jjStartNfaWithStates_0(8, 5, 2);
           else if ((active0 & 0x10000000000L) != 0L)
              return jjStartNfaWithStates_0(8, 40, 2);
           break;
        case 110:
           if ((active0 & 0x20000000000L) != 0L)
              return jjStartNfaWithStates_0(8, 41, 2);
           break;
        default :
           break;
     }
     // No candidate completed at index 8, so the stop state for index 7 decides where the NFA
     // resumes.
     return jjStartNfa_0(7, active0, 0L);
  }
  private final void jjCheckNAdd(int state)
  {
     // jjrounds[state] equals jjround only when the state was already queued for the current
     // character. The check keeps a state from being processed twice in one step.
     if (jjrounds[state] != jjround)
     {
        jjstateSet[jjnewStateCnt++] = state;
        jjrounds[state] = jjround;
     }
  }
  private final void jjAddStates(int start, int end)
  {
     // Copies jjnextStates[start..end] inclusive, with no duplicate check. The do-while always
     // copies at least one entry; for example, jjAddStates(18, 19) queues jjnextStates[18] = 41
     // and jjnextStates[19] = 44.
     do {
        jjstateSet[jjnewStateCnt++] = jjnextStates[start];
     } while (start++ != end);
  }
  private final void jjCheckNAddTwoStates(int state1, int state2)
  {
     // Both states go through the duplicate check separately, so either one may already be queued.
     jjCheckNAdd(state1);
     jjCheckNAdd(state2);
  }
  private final void jjCheckNAddStates(int start, int end)
  {
     // Like jjAddStates, the range is inclusive, but each entry is checked against jjrounds first.
     do {
        jjCheckNAdd(jjnextStates[start]);
     } while (start++ != end);
  }
  private final void jjCheckNAddStates(int start)
  {
     // Queues the pair of entries that starts at index start of jjnextStates.
     jjCheckNAdd(jjnextStates[start]);
     jjCheckNAdd(jjnextStates[start + 1]);
  }
  /**
   * The mask word is chosen by (curChar & 0xff) >> 6, so only a low byte from 128 to 255 selects a
   * set word. For example, curChar 200 gives word 3, bit 8, which is set. curChar 300 has low byte
   * 44, which gives word 0 and is rejected.
   */
  static final long[] jjbitVec0 = {
	   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
	};
  private final int jjMoveNfa_0(int startState, int curPos)
  {
     // jjstateSet is used as two halves of 174 entries. The current states sit between startsAt
     // and i and are popped with --i, while states for the next character are appended from
     // jjnewStateCnt in the other half.
     int startsAt = 0;
     jjnewStateCnt = 174;
     int i = 1;
     jjstateSet[0] = startState;
     // kind holds the best kind accepted for the current character. 0x7fffffff means none has been
     // accepted, and each "kind > n" test keeps the lowest kind number.
     int kind = 0x7fffffff;
     for (;;)
     {
        // Incrementing jjround invalidates every jjrounds mark at once. When the counter would
        // reach the top of the int range, the marks are reset instead.
        if (++jjround == 0x7fffffff)
           ReInitRounds();
        // A 64-bit mask covers 64 character codes. Codes below 64 test 1L << curChar directly,
        // codes 64 to 127 use the low six bits, and higher codes fall through to jjbitVec0.
        if (curChar < 64)
        {
           long l = 1L << curChar;
           MatchLoop: do
           {
              switch(jjstateSet[--i])
              {
                 case 0:
                    // The checks in state 0 are separate if chains, so one character can start
                    // several paths. For example, for curChar 48, bit 48 is in 0x3ff000000000000L,
                    // so states 159 through 173 from jjnextStates[0..9] are queued. Bit 48 is
                    // outside 0x3fe000000000000L, so jjnextStates[25..26] = 36, 39 are queued. The
                    // last test then sets kind 72 and queues states 4 and 5.
                    if ((0x3ff000000000000L & l) != 0L)
                    {
                       jjCheckNAddStates(0, 9);
                    }
                    else if ((0x2400L & l) != 0L)
                    {
                       // 0x2400L covers bits 10 and 13. Kind 52 is one of the kinds that jjtoToken
                       // does not include, so getNextToken drops it.
                       if (kind > 52)
                          kind = 52;
                    }
                    else if (curChar == 46)
                    {
                       jjCheckNAddTwoStates(151, 156);
                    }
                    else if (curChar == 35)
                    {
                       jjCheckNAddStates(10, 17);
                    }
                    else if (curChar == 47)
                    {
                       jjAddStates(18, 19);
                    }
                    else if (curChar == 34)
                    {
                       jjCheckNAddStates(20, 22);
                    }
                    else if (curChar == 39)
                    {
                       jjAddStates(23, 24);
                    }
                    if ((0x3fe000000000000L & l) != 0L)
                    {
                       if (kind > 73)
                          kind = 73;
                       {
                          jjCheckNAddTwoStates(7, 8);
                       }
                    }
                    else if (curChar == 48)
                    {
                       jjAddStates(25, 26);
                    }
                    if (curChar == 48)
                    {
                       if (kind > 72)
                          kind = 72;
                       {
                          jjCheckNAddTwoStates(4, 5);
                       }
                    }
                    break;
                 case 2:
                    if ((0x3ff000000000000L & l) == 0L)
                       break;
                    // State 2 accepts one more character of a kind 56 run and re-queues itself, so
                    // the run can continue for any length.
                    if (kind > 56)
                       kind = 56;
                    jjstateSet[jjnewStateCnt++] = 2;
                    break;
                 case 3:
                    if (curChar != 48)
                       break;
                    // State 3 repeats the start of the kind 72 path that state 0 handles directly.
                    if (kind > 72)
                       kind = 72;
                    {
                       jjCheckNAddTwoStates(4, 5);
                    }
                    break;
                 case 4:
                    // 0xff000000000000L covers bits 48 to 55, a narrower range than state 7
                    // accepts, so state 4 continues kind 72 only for those codes.
                    if ((0xff000000000000L & l) == 0L)
                       break;
                    if (kind > 72)
                       kind = 72;
                    {
                       jjCheckNAddTwoStates(4, 5);
                    }
                    break;
                 case 6:
                    if ((0x3fe000000000000L & l) == 0L)
                       break;
                    if (kind > 73)
                       kind = 73;
                    {
                       jjCheckNAddTwoStates(7, 8);
                    }
                    break;
                 case 7:
                    if ((0x3ff000000000000L & l) == 0L)
                       break;
                    if (kind > 73)
                       kind = 73;
                    {
                       jjCheckNAddTwoStates(7, 8);
                    }
                    break;
                 case 9:
                    if (curChar == 39)
                       jjAddStates(23, 24);
                    break;
                 case 10:
                    // State 10 accepts any code below 64 except those at bits 10, 13 and 39. It
                    // then waits in state 11 for the closing code 39, which yields kind 78.
                    if ((0xffffff7fffffdbffL & l) != 0L)
                    {
                       {
                          jjCheckNAdd(11);
                       }
                    }
                    break;
                 case 11:
                    if (curChar == 39 && kind > 78)
                       kind = 78;
                    break;
                 case 13:
                    if ((0x8000008400000000L & l) != 0L)
                    {
                       {
                          jjCheckNAdd(11);
                       }
                    }
                    break;
                 case 14:
                    if (curChar == 48)
                       jjCheckNAddTwoStates(15, 11);
                    break;
                 case 15:
                    if ((0xff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(15, 11);
                    break;
                 case 16:
                    if ((0x3fe000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(17, 11);
                    break;
                 case 17:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(17, 11);
                    break;
                 case 18:
                    if (curChar == 48)
                       jjAddStates(27, 28);
                    break;
                 case 20:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(20, 11);
                    break;
                 case 22:
                    if (curChar == 34)
                       jjCheckNAddStates(20, 22);
                    break;
                 case 23:
                    if ((0xfffffffbffffdbffL & l) != 0L)
                       jjCheckNAddStates(20, 22);
                    break;
                 case 25:
                    if ((0x8000008400000000L & l) != 0L)
                       jjCheckNAddStates(20, 22);
                    break;
                 case 26:
                    if (curChar == 34 && kind > 79)
                       kind = 79;
                    break;
                 case 27:
                    if (curChar == 48)
                       jjCheckNAddStates(29, 32);
                    break;
                 case 28:
                    if ((0xff000000000000L & l) != 0L)
                       jjCheckNAddStates(29, 32);
                    break;
                 case 29:
                    if ((0x3fe000000000000L & l) != 0L)
                       jjCheckNAddStates(33, 36);
                    break;
                 case 30:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddStates(33, 36);
                    break;
                 case 31:
                    if (curChar == 48)
                       jjAddStates(37, 38);
                    break;
                 case 33:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddStates(39, 42);
                    break;
                 case 35:
                    if (curChar == 48)
                       jjAddStates(25, 26);
                    break;
                 case 37:
                    if ((0x3ff000000000000L & l) == 0L)
                       break;
                    // State 37 accepts a run of codes and can commit kind 74 after each one.
                    // States 37 and 38 are queued to allow another character or a suffix.
                    if (kind > 74)
                       kind = 74;
                    jjAddStates(43, 44);
                    break;
                 case 40:
                    if (curChar == 47)
                       jjAddStates(18, 19);
                    break;
                 case 41:
                    // After the character that gave kind 64, a following code 42 enters the 45/46
                    // loop, which ends in kind 54, and code 47 enters the 42/43 loop, which ends
                    // in kind 53.
                    if (curChar == 42)
                       jjCheckNAddTwoStates(45, 46);
                    else if (curChar == 47)
                       jjCheckNAddTwoStates(42, 43);
                    break;
                 case 42:
                    if ((0xfffffffffffffbffL & l) != 0L)
                       jjCheckNAddTwoStates(42, 43);
                    break;
                 case 43:
                    if ((0x2400L & l) != 0L)
                    {
                       if (kind > 53)
                          kind = 53;
                    }
                    break;
                 case 44:
                    if (curChar == 42)
                       jjCheckNAddTwoStates(45, 46);
                    break;
                 case 45:
                    if ((0xfffffbffffffffffL & l) != 0L)
                       jjCheckNAddTwoStates(45, 46);
                    break;
                 case 46:
                    if (curChar == 42)
                       jjAddStates(45, 46);
                    break;
                 case 47:
                    // Reached after code 42 from state 46. Anything but code 47 returns to the
                    // body loop, so a run of 42s still lets state 49 close on 47 and commit kind
                    // 54.
                    if ((0xffff7fffffffffffL & l) != 0L)
                       jjCheckNAddTwoStates(48, 46);
                    break;
                 case 48:
                    if ((0xfffffbffffffffffL & l) != 0L)
                       jjCheckNAddTwoStates(48, 46);
                    break;
                 case 49:
                    if (curChar == 47 && kind > 54)
                       kind = 54;
                    break;
                 case 50:
                    // Code 35 begins the branch of states 50 through 149, which track a directive
                    // line and can yield kinds 55, 82, 83 or 84.
                    if (curChar == 35)
                       jjCheckNAddStates(10, 17);
                    break;
                 case 51:
                    // 0x100000200L covers bits 9 and 32, the same two codes that getNextToken
                    // skips before a token starts, so they may appear between the parts of a
                    // directive.
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddTwoStates(51, 52);
                    break;
                 case 52:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddStates(47, 50);
                    break;
                 case 53:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddTwoStates(53, 54);
                    break;
                 case 54:
                    if (curChar == 34)
                       jjCheckNAdd(55);
                    break;
                 case 55:
                    if ((0xfffffffbffffffffL & l) != 0L)
                       jjCheckNAddTwoStates(55, 56);
                    break;
                 case 56:
                    if (curChar == 34)
                       jjCheckNAddStates(51, 53);
                    break;
                 case 57:
                    if ((0x2400L & l) != 0L)
                    {
                       // Kind 55 is accepted only when bit 10 or bit 13 follows the directive, so
                       // the line end is part of the match.
                       if (kind > 55)
                          kind = 55;
                    }
                    break;
                 case 58:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddStates(54, 57);
                    break;
                 case 59:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddStates(58, 60);
                    break;
                 case 60:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(60, 57);
                    break;
                 case 61:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddStates(61, 65);
                    break;
                 case 62:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddTwoStates(62, 90);
                    break;
                 case 65:
                    if ((0x100000200L & l) != 0L)
                       jjAddStates(66, 67);
                    break;
                 case 66:
                    if (curChar == 34)
                       jjCheckNAddStates(68, 70);
                    break;
                 case 67:
                    if ((0xfffffffbffffdbffL & l) != 0L)
                       jjCheckNAddStates(68, 70);
                    break;
                 case 69:
                    if ((0x8000008400000000L & l) != 0L)
                       jjCheckNAddStates(68, 70);
                    break;
                 case 70:
                    // Kind 82 is committed by the branch that runs through states 62 to 90. The
                    // letter chain in states 79 to 90 must be read in order first.
                    if (curChar == 34 && kind > 82)
                       kind = 82;
                    break;
                 case 71:
                    if (curChar == 48)
                       jjCheckNAddStates(71, 74);
                    break;
                 case 72:
                    if ((0xff000000000000L & l) != 0L)
                       jjCheckNAddStates(71, 74);
                    break;
                 case 73:
                    if ((0x3fe000000000000L & l) != 0L)
                       jjCheckNAddStates(75, 78);
                    break;
                 case 74:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddStates(75, 78);
                    break;
                 case 75:
                    if (curChar == 48)
                       jjAddStates(79, 80);
                    break;
                 case 77:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddStates(81, 84);
                    break;
                 case 84:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddStates(85, 87);
                    break;
                 case 85:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddTwoStates(85, 83);
                    break;
                 case 91:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddTwoStates(91, 122);
                    break;
                 case 94:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddStates(88, 90);
                    break;
                 case 95:
                    if (curChar == 58)
                       jjCheckNAdd(96);
                    break;
                 case 97:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjAddStates(91, 92);
                    break;
                 case 98:
                 case 114:
                    if (curChar == 58)
                       jjCheckNAdd(95);
                    break;
                 case 99:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddStates(93, 95);
                    break;
                 case 100:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddTwoStates(100, 101);
                    break;
                 case 101:
                    if (curChar == 34)
                       jjCheckNAddStates(96, 98);
                    break;
                 case 102:
                    if ((0xfffffffbffffdbffL & l) != 0L)
                       jjCheckNAddStates(96, 98);
                    break;
                 case 104:
                    if ((0x8000008400000000L & l) != 0L)
                       jjCheckNAddStates(96, 98);
                    break;
                 case 105:
                    // Kind 83 closes the branch that runs through states 91 to 122.
                    if (curChar == 34 && kind > 83)
                       kind = 83;
                    break;
                 case 106:
                    if (curChar == 48)
                       jjCheckNAddStates(99, 102);
                    break;
                 case 107:
                    if ((0xff000000000000L & l) != 0L)
                       jjCheckNAddStates(99, 102);
                    break;
                 case 108:
                    if ((0x3fe000000000000L & l) != 0L)
                       jjCheckNAddStates(103, 106);
                    break;
                 case 109:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddStates(103, 106);
                    break;
                 case 110:
                    if (curChar == 48)
                       jjAddStates(107, 108);
                    break;
                 case 112:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddStates(109, 112);
                    break;
                 case 116:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddStates(113, 115);
                    break;
                 case 117:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddTwoStates(117, 115);
                    break;
                 case 123:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddTwoStates(123, 149);
                    break;
                 case 126:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddStates(116, 118);
                    break;
                 case 127:
                    if (curChar == 58)
                       jjCheckNAdd(128);
                    break;
                 case 129:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjAddStates(119, 120);
                    break;
                 case 130:
                    if (curChar == 58)
                       jjCheckNAdd(127);
                    break;
                 case 131:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddStates(121, 123);
                    break;
                 case 132:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddTwoStates(132, 133);
                    break;
                 case 133:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(133, 134);
                    break;
                 case 134:
                    if (curChar == 46)
                       jjCheckNAdd(135);
                    break;
                 case 135:
                    if ((0x3ff000000000000L & l) == 0L)
                       break;
                    // Kind 84 ends with one or more characters after code 46 in state 134. Only
                    // jjtoSpecial and jjtoSkip list it.
                    if (kind > 84)
                       kind = 84;
                    {
                       jjCheckNAdd(135);
                    }
                    break;
                 case 136:
                    if (curChar == 58)
                       jjCheckNAdd(127);
                    break;
                 case 143:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddStates(124, 126);
                    break;
                 case 144:
                    if ((0x100000200L & l) != 0L)
                       jjCheckNAddTwoStates(144, 142);
                    break;
                 case 150:
                    if (curChar == 46)
                       jjCheckNAddTwoStates(151, 156);
                    break;
                 case 151:
                    if ((0x3ff000000000000L & l) == 0L)
                       break;
                    // States 150 through 173 split numeric text into the paths ending in kinds 75,
                    // 76 and 77. Each path re-queues its own digit state so it can run to any
                    // length.
                    if (kind > 75)
                       kind = 75;
                    jjCheckNAddStates(127, 129);
                    break;
                 case 153:
                    if ((0x280000000000L & l) != 0L)
                       jjCheckNAdd(154);
                    break;
                 case 154:
                    if ((0x3ff000000000000L & l) == 0L)
                       break;
                    if (kind > 75)
                       kind = 75;
                    jjCheckNAddTwoStates(154, 155);
                    break;
                 case 156:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(156, 157);
                    break;
                 case 158:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddStates(0, 9);
                    break;
                 case 159:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(159, 160);
                    break;
                 case 160:
                    if (curChar != 46)
                       break;
                    if (kind > 75)
                       kind = 75;
                    jjCheckNAddStates(130, 132);
                    break;
                 case 161:
                    if ((0x3ff000000000000L & l) == 0L)
                       break;
                    if (kind > 75)
                       kind = 75;
                    jjCheckNAddStates(130, 132);
                    break;
                 case 162:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(162, 163);
                    break;
                 case 163:
                    if (curChar == 46)
                       jjCheckNAdd(151);
                    break;
                 case 164:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(164, 165);
                    break;
                 case 166:
                    if ((0x280000000000L & l) != 0L)
                       jjCheckNAdd(167);
                    break;
                 case 167:
                    if ((0x3ff000000000000L & l) == 0L)
                       break;
                    // Kind 76 is reached only after an exponent marker, state 166, and at least
                    // one accepted code.
                    if (kind > 76)
                       kind = 76;
                    jjCheckNAddTwoStates(167, 168);
                    break;
                 case 169:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(169, 170);
                    break;
                 case 170:
                    if (curChar == 46)
                       jjCheckNAddTwoStates(171, 157);
                    break;
                 case 171:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(171, 157);
                    break;
                 case 172:
                    if ((0x3ff000000000000L & l) != 0L)
                       jjCheckNAddTwoStates(172, 173);
                    break;
                 case 173:
                    if (curChar == 46)
                       jjCheckNAdd(156);
                    break;
                 default : break;
              }
           } while(i != startsAt);
        }
        else if (curChar < 128)
        {
           long l = 1L << (curChar & 077);
           MatchLoop: do
           {
              switch(jjstateSet[--i])
              {
                 case 0:
                 case 2:
                    // 0x7fffffe87fffffeL, applied to the low six bits, accepts codes 65 to 90, 95
                    // and 97 to 122. States 0 and 2 both use it, so a kind 56 run can start in
                    // state 0 and continue in state 2.
                    if ((0x7fffffe87fffffeL & l) == 0L)
                       break;
                    if (kind > 56)
                       kind = 56;
                    jjCheckNAdd(2);
                    break;
                 case 5:
                    // 0x20100000201000L is a one-character suffix check: it accepts only codes 76,
                    // 85, 108 and 117, and then upgrades the match to kind 72 without queuing a
                    // new state.
                    if ((0x20100000201000L & l) != 0L && kind > 72)
                       kind = 72;
                    break;
                 case 8:
                    if ((0x20100000201000L & l) != 0L && kind > 73)
                       kind = 73;
                    break;
                 case 10:
                    if ((0xffffffffefffffffL & l) != 0L)
                    {
                       {
                          jjCheckNAdd(11);
                       }
                    }
                    break;
                 case 12:
                    // Code 92 starts an escape. jjnextStates[133..136] = 13, 14, 16, 18 are the
                    // forms it can take before state 11.
                    if (curChar == 92)
                       jjAddStates(133, 136);
                    break;
                 case 13:
                    if ((0x54404610000000L & l) != 0L)
                    {
                       {
                          jjCheckNAdd(11);
                       }
                    }
                    break;
                 case 19:
                    if (curChar == 120)
                       jjCheckNAdd(20);
                    break;
                 case 20:
                    if ((0x7e0000007eL & l) != 0L)
                       jjCheckNAddTwoStates(20, 11);
                    break;
                 case 21:
                    if (curChar == 88)
                       jjCheckNAdd(20);
                    break;
                 case 23:
                    if ((0xffffffffefffffffL & l) != 0L)
                    {
                       jjCheckNAddStates(20, 22);
                    }
                    break;
                 case 24:
                    if (curChar == 92)
                       jjAddStates(137, 140);
                    break;
                 case 25:
                    if ((0x54404610000000L & l) != 0L)
                    {
                       jjCheckNAddStates(20, 22);
                    }
                    break;
                 case 32:
                    if (curChar == 120)
                       jjCheckNAdd(33);
                    break;
                 case 33:
                    if ((0x7e0000007eL & l) != 0L)
                       jjCheckNAddStates(39, 42);
                    break;
                 case 34:
                    if (curChar == 88)
                       jjCheckNAdd(33);
                    break;
                 case 36:
                    if (curChar == 120)
                       jjCheckNAdd(37);
                    break;
                 case 37:
                    if ((0x7e0000007eL & l) == 0L)
                       break;
                    if (kind > 74)
                       kind = 74;
                    jjCheckNAddTwoStates(37, 38);
                    break;
                 case 38:
                    if ((0x20100000201000L & l) != 0L && kind > 74)
                       kind = 74;
                    break;
                 case 39:
                    if (curChar == 88)
                       jjCheckNAdd(37);
                    break;
                 case 42:
                    // States 42, 45 and 48 accept any code from 64 to 127 here, so the
                    // comment-like loops are broken only by the codes checked in the low branch.
                    jjAddStates(141, 142);
                    break;
                 case 45:
                    jjCheckNAddTwoStates(45, 46);
                    break;
                 case 47:
                 case 48:
                    jjCheckNAddTwoStates(48, 46);
                    break;
                 case 55:
                    jjAddStates(143, 144);
                    break;
                 case 63:
                    if (curChar == 97)
                       jjAddStates(145, 146);
                    break;
                 case 64:
                    if (curChar == 120)
                       jjAddStates(66, 67);
                    break;
                 case 67:
                    if ((0xffffffffefffffffL & l) != 0L)
                    {
                       jjCheckNAddStates(68, 70);
                    }
                    break;
                 case 68:
                    if (curChar == 92)
                       jjAddStates(147, 150);
                    break;
                 case 69:
                    if ((0x54404610000000L & l) != 0L)
                    {
                       jjCheckNAddStates(68, 70);
                    }
                    break;
                 case 76:
                    if (curChar == 120)
                       jjCheckNAdd(77);
                    break;
                 case 77:
                    if ((0x7e0000007eL & l) != 0L)
                       jjCheckNAddStates(81, 84);
                    break;
                 case 78:
                    if (curChar == 88)
                       jjCheckNAdd(77);
                    break;
                 case 79:
                    if (curChar == 105)
                       jjstateSet[jjnewStateCnt++] = 64;
                    break;
                 case 80:
                    if (curChar == 102)
                       jjstateSet[jjnewStateCnt++] = 79;
                    break;
                 case 81:
                    if (curChar == 101)
                       jjstateSet[jjnewStateCnt++] = 80;
                    break;
                 case 82:
                    if (curChar == 114)
                       jjstateSet[jjnewStateCnt++] = 81;
                    break;
                 case 83:
                    if (curChar == 112)
                       jjstateSet[jjnewStateCnt++] = 82;
                    break;
                 case 86:
                    if (curChar == 109)
                       jjstateSet[jjnewStateCnt++] = 63;
                    break;
                 case 87:
                    if (curChar == 103)
                       jjstateSet[jjnewStateCnt++] = 86;
                    break;
                 case 88:
                    if (curChar == 97)
                       jjstateSet[jjnewStateCnt++] = 87;
                    break;
                 case 89:
                    if (curChar == 114)
                       jjstateSet[jjnewStateCnt++] = 88;
                    break;
                 case 90:
                    if (curChar == 112)
                       jjstateSet[jjnewStateCnt++] = 89;
                    break;
                 case 92:
                    if (curChar == 97)
                       jjAddStates(151, 152);
                    break;
                 case 93:
                    if (curChar == 68)
                       jjAddStates(88, 90);
                    break;
                 case 96:
                    if ((0x7fffffe87fffffeL & l) != 0L)
                    {
                       // 0x7fffffe87fffffeL is used again to accept the name part of a directive,
                       // which continues through jjnextStates[153..157].
                       jjCheckNAddStates(153, 157);
                    }
                    break;
                 case 97:
                    if ((0x7fffffe87fffffeL & l) != 0L)
                       jjCheckNAddTwoStates(97, 98);
                    break;
                 case 99:
                    if ((0x7fffffe87fffffeL & l) != 0L)
                       jjCheckNAddStates(93, 95);
                    break;
                 case 102:
                    if ((0xffffffffefffffffL & l) != 0L)
                       jjCheckNAddStates(96, 98);
                    break;
                 case 103:
                    if (curChar == 92)
                       jjAddStates(158, 161);
                    break;
                 case 104:
                    if ((0x54404610000000L & l) != 0L)
                       jjCheckNAddStates(96, 98);
                    break;
                 case 111:
                    if (curChar == 120)
                       jjCheckNAdd(112);
                    break;
                 case 112:
                    if ((0x7e0000007eL & l) != 0L)
                       jjCheckNAddStates(109, 112);
                    break;
                 case 113:
                    if (curChar == 88)
                       jjCheckNAdd(112);
                    break;
                 case 115:
                    if (curChar == 73)
                       jjstateSet[jjnewStateCnt++] = 93;
                    break;
                 case 118:
                    if (curChar == 109)
                       jjstateSet[jjnewStateCnt++] = 92;
                    break;
                 case 119:
                    if (curChar == 103)
                       jjstateSet[jjnewStateCnt++] = 118;
                    break;
                 case 120:
                    if (curChar == 97)
                       jjstateSet[jjnewStateCnt++] = 119;
                    break;
                 case 121:
                    if (curChar == 114)
                       jjstateSet[jjnewStateCnt++] = 120;
                    break;
                 case 122:
                    if (curChar == 112)
                       jjstateSet[jjnewStateCnt++] = 121;
                    break;
                 case 124:
                    if (curChar == 97)
                       jjAddStates(162, 163);
                    break;
                 case 125:
                    if (curChar == 110)
                       jjAddStates(116, 118);
                    break;
                 case 128:
                    if ((0x7fffffe87fffffeL & l) != 0L)
                       jjCheckNAddStates(164, 168);
                    break;
                 case 129:
                    if ((0x7fffffe87fffffeL & l) != 0L)
                       jjCheckNAddTwoStates(129, 130);
                    break;
                 case 131:
                    if ((0x7fffffe87fffffeL & l) != 0L)
                       jjCheckNAddStates(121, 123);
                    break;
                 case 137:
                    if (curChar == 111)
                       jjstateSet[jjnewStateCnt++] = 125;
                    break;
                 case 138:
                    if (curChar == 105)
                       jjstateSet[jjnewStateCnt++] = 137;
                    break;
                 case 139:
                    if (curChar == 115)
                       jjstateSet[jjnewStateCnt++] = 138;
                    break;
                 case 140:
                    if (curChar == 114)
                       jjstateSet[jjnewStateCnt++] = 139;
                    break;
                 case 141:
                    if (curChar == 101)
                       jjstateSet[jjnewStateCnt++] = 140;
                    break;
                 case 142:
                    if (curChar == 118)
                       jjstateSet[jjnewStateCnt++] = 141;
                    break;
                 case 145:
                    if (curChar == 109)
                       jjstateSet[jjnewStateCnt++] = 124;
                    break;
                 case 146:
                    if (curChar == 103)
                       jjstateSet[jjnewStateCnt++] = 145;
                    break;
                 case 147:
                    if (curChar == 97)
                       jjstateSet[jjnewStateCnt++] = 146;
                    break;
                 case 148:
                    if (curChar == 114)
                       jjstateSet[jjnewStateCnt++] = 147;
                    break;
                 case 149:
                    if (curChar == 112)
                       jjstateSet[jjnewStateCnt++] = 148;
                    break;
                 case 152:
                    if ((0x2000000020L & l) != 0L)
                       jjAddStates(169, 170);
                    break;
                 case 155:
                    // 0x104000001040L accepts codes 70, 76, 102 and 108 as a final suffix for kind
                    // 75.
                    if ((0x104000001040L & l) != 0L && kind > 75)
                       kind = 75;
                    break;
                 case 157:
                    if ((0x1000000010L & l) != 0L && kind > 77)
                       kind = 77;
                    break;
                 case 165:
                    if ((0x2000000020L & l) != 0L)
                       jjAddStates(171, 172);
                    break;
                 case 168:
                    if ((0x104000001040L & l) != 0L && kind > 76)
                       kind = 76;
                    break;
                 default : break;
              }
           } while(i != startsAt);
        }
        else
        {
           int i2 = (curChar & 0xff) >> 6;
           long l2 = 1L << (curChar & 077);
           MatchLoop: do
           {
              switch(jjstateSet[--i])
              {
                 case 10:
                    // Only states that accept any character handle codes of 128 and above. All
                    // other states drop such a character, which ends those paths.
                    if ((jjbitVec0[i2] & l2) != 0L)
                       jjstateSet[jjnewStateCnt++] = 11;
                    break;
                 case 23:
                    if ((jjbitVec0[i2] & l2) != 0L)
                       jjAddStates(20, 22);
                    break;
                 case 42:
                    if ((jjbitVec0[i2] & l2) != 0L)
                       jjAddStates(141, 142);
                    break;
                 case 45:
                    if ((jjbitVec0[i2] & l2) != 0L)
                       jjCheckNAddTwoStates(45, 46);
                    break;
                 case 47:
                 case 48:
                    if ((jjbitVec0[i2] & l2) != 0L)
                       jjCheckNAddTwoStates(48, 46);
                    break;
                 case 55:
                    if ((jjbitVec0[i2] & l2) != 0L)
                       jjAddStates(143, 144);
                    break;
                 case 67:
                    if ((jjbitVec0[i2] & l2) != 0L)
                       jjAddStates(68, 70);
                    break;
                 case 102:
                    if ((jjbitVec0[i2] & l2) != 0L)
                       jjAddStates(96, 98);
                    break;
                 default : break;
              }
           } while(i != startsAt);
        }
        // The best kind found for this character is committed at curPos. A later character that is
        // also accepted overwrites it, so the longest match wins.
        if (kind != 0x7fffffff)
        {
           jjmatchedKind = kind;
           jjmatchedPos = curPos;
           kind = 0x7fffffff;
        }
        ++curPos;
        // This swaps the two halves: i becomes the end of the newly filled list, jjnewStateCnt
        // restarts at the old startsAt, and startsAt becomes 174 minus that value. For example, if
        // startsAt is 0 and two states were added, i is 176, startsAt becomes 174 and new writes
        // start at 0. If nothing was added, i equals startsAt and the run stops.
        if ((i = jjnewStateCnt) == (startsAt = 174 - (jjnewStateCnt = startsAt)))
           return curPos;
        // At end of input, the match committed last stands, and curPos tells the caller how far
        // the run read.
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) { return curPos; }
     }
  }
/**
 * The entries are arranged as lists of successor states. jjAddStates and jjCheckNAddStates queue a
 * list by its inclusive index range, so entries must not be reordered without updating every range
 * used in jjMoveNfa_0.
 */
static final int[] jjnextStates = {
   159, 160, 162, 163, 164, 165, 169, 170, 172, 173, 51, 52, 62, 90, 91, 
   122, 123, 149, 41, 44, 23, 24, 26, 10, 12, 36, 39, 19, 21, 23, 24, 
   28, 26, 23, 24, 30, 26, 32, 34, 23, 24, 33, 26, 37, 38, 47, 49, 
   52, 53, 54, 57, 57, 58, 61, 59, 60, 57, 58, 59, 60, 57, 59, 60, 
   57, 58, 61, 65, 66, 67, 68, 70, 67, 68, 72, 70, 67, 68, 74, 70, 
   76, 78, 67, 68, 77, 70, 85, 83, 84, 94, 114, 96, 97, 98, 99, 100, 
   101, 102, 103, 105, 102, 103, 107, 105, 102, 103, 109, 105, 111, 113, 102, 103, 
   112, 105, 117, 115, 116, 126, 136, 128, 129, 130, 131, 132, 133, 144, 142, 143, 
   151, 152, 155, 161, 152, 155, 13, 14, 16, 18, 25, 27, 29, 31, 42, 
   43, 55, 56, 83, 84, 69, 71, 73, 75, 115, 116, 97, 98, 99, 100, 101, 
   104, 106, 108, 110, 142, 143, 129, 130, 131, 132, 133, 153, 154, 166, 167, 
};
/**
 * The array is indexed by kind. A non-null entry is the fixed text that jjFillToken puts in
 * Token.image, and a null entry means the image is read back from the stream.
 */
public static final String[] jjstrLiteralImages = {
"", "\73", "\155\157\144\165\154\145", "\173", "\175", "\151\156\164\145\162\146\141\143\145", 
"\72", "\54", "\72\72", "\143\157\156\163\164", "\75", "\50", "\51", "\124\122\125\105", "\106\101\114\123\105", "\164\171\160\145\144\145\146", 
"\146\154\157\141\164", "\154\157\156\147", "\144\157\165\142\154\145", "\163\150\157\162\164", "\165\156\163\151\147\156\145\144", "\143\150\141\162", 
"\167\143\150\141\162", "\142\157\157\154\145\141\156", "\157\143\164\145\164", "\141\156\171", "\117\142\152\145\143\164", 
"\163\164\162\165\143\164", "\165\156\151\157\156", "\163\167\151\164\143\150", "\143\141\163\145", "\144\145\146\141\165\154\164", "\145\156\165\155", 
"\163\145\161\165\145\156\143\145", "\74", "\163\164\162\151\156\147", "\167\163\164\162\151\156\147", "\133", "\135", 
"\162\145\141\144\157\156\154\171", "\141\164\164\162\151\142\165\164\145", "\145\170\143\145\160\164\151\157\156", "\157\156\145\167\141\171", "\166\157\151\144", 
"\151\156", "\157\165\164", "\151\156\157\165\164", "\162\141\151\163\145\163", "\143\157\156\164\145\170\164", "\146\151\170\145\144", 
null, null, null, null, null, null, null, null, null, null, "\76", "\53", 
"\55", "\52", "\57", "\45", "\46", "\174", "\136", "\74\74", "\76\76", "\176", 
null, null, null, null, null, null, null, null, null, null, null, null, null};
/**
 * There is only one entry, which is why SwitchTo accepts no state other than 0.
 */
public static final String[] lexStateNames = {
   "DEFAULT", 
};
/**
 * There is one bit per kind: kind >> 6 picks the word and kind & 077 picks the bit. Kinds 0 to 49,
 * 56 and 60 to 79 are returned to the caller as tokens.
 */
static final long[] jjtoToken = {
   0xf103ffffffffffffL, 0xffffL, 
};
/**
 * This marks kinds 50 to 55 and 82 to 84.
 */
static final long[] jjtoSkip = {
   0xfc000000000000L, 0x1c0000L, 
};
/**
 * Kinds 82 to 84 are chained onto the next returned token instead of being returned themselves.
 */
static final long[] jjtoSpecial = {
   0x0L, 0x1c0000L, 
};
private ASCII_CharStream input_stream;
/**
 * This holds, for each NFA state, the value of jjround when the state was last queued. jjCheckNAdd
 * uses it to drop duplicates.
 */
private final int[] jjrounds = new int[174];
/**
 * Twice the state count so that the current and next state lists each get a separate half.
 */
private final int[] jjstateSet = new int[2 * 174];
/**
 * This holds the character under examination. Every matching method reads and advances it, so each
 * must leave it as the next method expects.
 */
protected char curChar;
/** Constructor. */
public OdlIdlTokenManager(ASCII_CharStream stream){
      // The token manager takes the stream as given. jjrounds starts at all zeros, and the first
      // jjMoveNfa_0 run raises jjround to 1 before it queues anything.
      input_stream = stream;
}

/** Constructor. */
public OdlIdlTokenManager(ASCII_CharStream stream, int lexState){
   this(stream);
   // SwitchTo throws for any state other than 0, so a bad lexState fails at construction.
   SwitchTo(lexState);
}

/** Reinitialise the token manager. */
public void ReInit(ASCII_CharStream stream)
{
   // The match position and state count are cleared so that nothing carries over from the previous
   // stream.
   jjnewStateCnt = 0;
   jjmatchedPos = 0;
   curLexState = defaultLexState;
   input_stream = stream;
   // Resetting the rounds clears the duplicate marks, so no state looks already queued for the new
   // stream.
   ReInitRounds();
}
private final void ReInitRounds()
{
   int i;
   // jjround starts one above the marks. The first increment in jjMoveNfa_0 moves it further away,
   // so no stale mark can equal it until the counter climbs to 0x7fffffff.
   jjround = 0x80000001;
   for (i = 174; i-- > 0;)
      jjrounds[i] = 0x80000000;
}

/** Reinitialise the token manager. */
public void ReInit(ASCII_CharStream stream, int lexState)
{
   ReInit(stream);
   SwitchTo(lexState);
}

/** Switch to specified lex state. */
public void SwitchTo(int lexState)
{
   // Only state 0 exists, so any other value throws and curLexState is not changed.
   if (lexState >= 1 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
   else
      curLexState = lexState;
}

private final Token jjFillToken()
{
   // Token.newToken receives the kind, so it may return a subclass chosen by kind. The kind is
   // then also stored explicitly.
   Token t = Token.newToken(jjmatchedKind);
   t.kind = jjmatchedKind;
   String im = jjstrLiteralImages[jjmatchedKind];
   // A fixed-spelling kind reuses its stored text instead of reading the image back from the
   // stream.
   t.image = (im == null) ? input_stream.GetImage() : im;
   // Positions come from the stream's marks for the current token, after getNextToken has backed
   // up to the match end.
   t.beginLine = input_stream.getBeginLine();
   t.beginColumn = input_stream.getBeginColumn();
   t.endLine = input_stream.getEndLine();
   t.endColumn = input_stream.getEndColumn();
   return t;
}

int curLexState = 0;
int defaultLexState = 0;
int jjnewStateCnt;
int jjround;
int jjmatchedPos;
int jjmatchedKind;

/** Get the next Token. */
public final Token getNextToken() 
{
  // Collects special tokens found before the next returned token. Each new special token links to
  // the previous one through next and specialToken.
  Token specialToken = null;
  Token matchedToken;
  int curPos = 0;

  for (;;)
  {   
   try 
   {   
      // BeginToken marks the start of a new token. Reaching end of input here produces a kind 0
      // token that carries any pending special tokens.
      curChar = input_stream.BeginToken();
   }
   catch(java.io.IOException e)
   {        
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      matchedToken.specialToken = specialToken;
      return matchedToken;
   }

   try {
	for (;;) {
		// The loop stops on any code above 32 or any code whose bit is outside 0x100000200L. As a
		// result, only codes 9 and 32 are skipped before a token starts.
		if (curChar > ' ' || (0x100000200L & (1L << curChar)) == 0L) break;
		curChar = input_stream.BeginToken();
	}
   } catch (java.io.IOException e) {
	   // End of input while skipping restarts the outer loop, where BeginToken fails again and
	   // returns the kind 0 token.
	   continue;
   }
   // The sentinel 0x7fffffff means no match yet. Both scanners only overwrite it when some kind is
   // accepted.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // curPos counts the characters read, and the match ends at index jjmatchedPos. For example,
      // with curPos 4 and jjmatchedPos 2, the match is 3 characters long and one character is
      // backed up to be read again.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();      
         matchedToken.specialToken = specialToken;
         return matchedToken;
      }
      else if ((jjtoSpecial[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
         if (specialToken == null)
         {
            // The first special token starts the chain and has no specialToken link.
            specialToken = matchedToken;
         }
         else
         {
           matchedToken.specialToken = specialToken;
           // Later special tokens point back to the previous one, and specialToken moves to the
           // newest, so a returned token sees the chain from its nearest predecessor backwards.
           specialToken = (specialToken.next = matchedToken);
         }
         // The parser is told about the newest special token every time one is added, not only
         // when the chain is attached.
         addSpecial(specialToken);
         continue;
      }        
      else
      {
         // Kinds in neither jjtoToken nor jjtoSpecial are dropped, and scanning resumes at the
         // next character.
         continue;
      }     
   }
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // This reads one character and backs up to test for end of input without consuming anything.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      // The text read so far is reported only when more than one character was consumed.
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      if (curChar == '\n' || curChar == '\r') {
         // When end of input follows a line break, the position is reported at the start of the
         // next line.
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   if (!EOFSeen) {
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   // Both the end-of-input flag and the offending character are passed on, so the error message
   // can tell a truncated token from an unexpected character.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
  }
}

private void addSpecial(Token sp)
{
   // Without a parser set through setParser, special tokens are still chained onto the next
   // returned token but no one is notified.
   if (parser != null)
      parser.specialToken(sp);
}

/**
 * The parser is optional and is set only through setParser. addSpecial reports to it only when it
 * is not null.
 */
private OdlIdl parser;

public void setParser(OdlIdl _parser)
{
   parser = _parser;
}


}
