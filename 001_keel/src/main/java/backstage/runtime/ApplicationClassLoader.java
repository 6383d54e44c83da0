/*
 * Loads application classes from a set of archives before falling back to the parent loader.
 * openArchive registers each archive under its path. The copy constructor carries over the entry
 * class name and every registered archive. loadClass tries classes already loaded, then the
 * archives through the superclass findClass, and only then the parent, except for the entry class,
 * which must come from the archives.
 */
package backstage.runtime;

import backstage.util.CodedClassLoader;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;

import keel.resource.Archive;
import keel.resource.FileSystemSource;

/**
 * アプリケーションクラスをロードするクラスローダーです。
 * 
 */
public class ApplicationClassLoader extends CodedClassLoader {

    /**
     *  ネイティブライブラリをロードします。失敗しても無視します。
     */
    static {

	// Loads the native library keel_clazz in a privileged block when the class initializes; an
	// UnsatisfiedLinkError is swallowed, so the class still loads without it.
	AccessController.doPrivileged( new PrivilegedAction(){

	    public Object run(){
		try{
		    System.loadLibrary( "keel_clazz" );
		} catch( UnsatisfiedLinkError ex ){
		}
		    
		return null;
	    }

	} );
    }
    
    
    /**************************************************************************
     * コンストラクタです。
     * @param　entryClassName　...　application class
     */
    public ApplicationClassLoader( String entryClassName ) {

	this.appClassName = entryClassName;
    }

    /**************************************************************************
     * コンストラクタです。エントリクラス名とアーカイブを継承します。
     */
    public ApplicationClassLoader( ApplicationClassLoader cl ) {

	this.appClassName = cl.appClassName;

	// コピーさせる
	Iterator iterator = cl.getArchiveKeySet().iterator();
        // Each Archive held by cl goes to addArchive under its existing key, so the new loader
        // searches the same archives.
        while (iterator.hasNext()) {
            Object key = iterator.next();
	    Archive a = cl.getArchive( key );

	    addArchive( key, a );
        }
    }

    /**************************************************************************
     * アーカイブを開きます。
     */
    public void openArchive( String p ) throws IOException {

	Archive archive = null;
	// File.equals compares abstract path names, so only a path that normalizes to "." is read
	// straight from the file system; every other path goes through Archive.openArchive.
	if( new File(p).equals(new File("."))){
	    archive = new Archive( new FileSystemSource( p ) );
	}
	else{
	    archive = Archive.openArchive( p );
	}
	
	addArchive( p, archive );
    }

    /**************************************************************************
     * アプリケーションのエントリクラス名を返します。
     */
    public String getAppClassName(){

	return appClassName;
    }

    /**************************************************************************
     * 先ず自身のアーカイブからクラスをロードします。
     * 見つからない場合は親に委譲します。
     * @param　className　...　class name
     */
    public final Class loadClass( String className ) throws ClassNotFoundException {

	Class clazz=null;
	try{

	    //
	    // 既にロードされたクラスを返します。
	    //
	    clazz=findLoadedClass( className );
	    if( clazz == null )
		clazz = super.findClass( className );
	    
	    return clazz;
	} catch( ClassNotFoundException ex ){}

	//
	// エントリクラスが見つからなかったとき
	//
	if( className.equals( appClassName ) ){

	    // Reached only when neither the loaded classes nor the archives had the class; the entry
	    // class may not resolve through the parent, so a missing entry class fails here.
	    throw new ClassNotFoundException( appClassName + " not found in entry class path" );
	}

	return getParent().loadClass( className );
    }

    /**************************************************************************
     *  解放します。ロードしたライブラリをアンロードします。
     */
    public void unloadLibrary() {
	
	try{
	    // Calls the superclass finalize directly; anything it throws is printed rather than passed
	    // on.
	    super.finalize();

	} catch( Throwable th ){
	    th.printStackTrace();
	}
    }


    /**************************************************************************
     * ガベージコレクションされたとき 呼ばれる（予定）。
     * @throws Throwable	例外です。
     */
    protected void finalize() throws Throwable {

	System.out.println( "finalized: " + this );
	super.finalize();
    }



    /**************************************************************************
     * member variables
     **************************************************************************/
    private String	appClassName;
}
