/*
 * Tracks the occupied spans of one texture row at height y as a list kept sorted by start,
 * bracketed by an empty span at 0 and a one-pixel span at bufw. alloc puts a width into the first
 * gap that fits, inserting it to keep the order; dispose drops every span and clears each owner's
 * pos.
 */
package bridara.gfx.font;

import java.util.ArrayList;

class AllocTable {

  ArrayList pos = new ArrayList();
  int y = 0;  
  
  AllocTable( int top, int bufw ) {
    init( bufw );
    y = top;
  }

  void init( int bufw ) {
    dispose();
    // bounding
    pos.add( new AllocPos( null, 0, 0, this ) );
    pos.add( new AllocPos( null, bufw, 1, this ) );
  }
  
  void dispose() {
    while( pos.size() > 0 ) {
      AllocPos allocPos = (AllocPos)pos.remove( 0 );
      if( allocPos.chr != null ) {
        allocPos.chr.pos = null;
      }
    }
  }
  
  AllocPos alloc( SystemFont.SystemFontCharacter chr, int len ) {
    AllocPos pos1,pos2;
    for( int i=0;i<pos.size()-1;i++ ) {
      pos1 = (AllocPos)pos.get( i );
      pos2 = (AllocPos)pos.get( i+1 );
      if( pos1.next()+len < pos2.pos ) {
        return insert( new AllocPos( chr, pos1.next(), len, this ), i+1 );
      }
    }
    return null;
  }

  void free( AllocPos entry ) {
    pos.remove( pos.indexOf( entry ) );
  }

  AllocPos insert( AllocPos entry, int index ) {
    pos.add( index, entry );
    return entry;
  }

}
