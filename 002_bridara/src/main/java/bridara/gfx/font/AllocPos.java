/*
 * A reserved span of len pixels from pos in an AllocTable row, tied to a character; free releases
 * it.
 */
package bridara.gfx.font;

class AllocPos {
  int pos;
  int len;
  AllocTable parent;
  SystemFont.SystemFontCharacter chr;
  
  AllocPos( SystemFont.SystemFontCharacter character, int start, int length, AllocTable table ) {
    chr = character;
    pos = start;
    len = length;
    parent = table;
  }

  int next() { return pos+len; }
  void free() { parent.free( this ); }
  
}
