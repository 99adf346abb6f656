/*
 * Lets the user pick one of four label print sizes and remembers the choice. onCreate reads the
 * saved code under "printSize" and shows the marker image for it. With the default -1, no branch
 * matches and every image keeps its layout visibility. Each of the four handlers does the same
 * four steps for its own case: it passes a scale pair to Printt.setXY, shows only its own marker,
 * saves its code from 1 to 4, and closes the screen. onCreate only restores the marker and never
 * calls Printt.setXY.
 */
package com.renrotro.printphone.MVP.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView

import com.renrotro.printphone.MVP.model.Printt
import com.renrotro.printphone.R
import com.renrotro.printphone.util.SharedPreferencesUtil

class PrintLabelSizeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_label_size)
        // The codes 1 to 4 must match the values the handlers save, or the marker for a stored
        // choice is never shown.
        when(SharedPreferencesUtil.getInt(this,"printSize",-1)){
            1->{
                findViewById<ImageView>(R.id.img1).visibility= View.VISIBLE
            }
            2->{
                findViewById<ImageView>(R.id.img2).visibility= View.VISIBLE
            }
            3->{
                findViewById<ImageView>(R.id.img3).visibility= View.VISIBLE
            }
            4->{
                findViewById<ImageView>(R.id.img4).visibility= View.VISIBLE
            }
        }

    }

    /**
     * Each handler takes a View because that is the signature a layout onClick attribute requires.
     */
    fun back(view: View){
        finish()
    }

    fun yuanlaidaxiao(view: View){
        // Code 1 pairs with the scale (1,1). Code 2 gives (2,1), 3 gives (1,2) and 4 gives (2,2).
        // Changing a pair without its code leaves the restored marker out of step with the scale.
        Printt.setXY(1,1)
        findViewById<ImageView>(R.id.img1).visibility= View.VISIBLE
        findViewById<ImageView>(R.id.img2).visibility= View.GONE
        findViewById<ImageView>(R.id.img3).visibility= View.GONE
        findViewById<ImageView>(R.id.img4).visibility= View.GONE
        SharedPreferencesUtil.putInt(this,"printSize",1)
        // The screen closes straight after saving, so the marker change is barely seen. The saved
        // code is what the next opening shows.
        finish()
    }

    fun changerbei(view: View){
        Printt.setXY(2,1)
        findViewById<ImageView>(R.id.img1).visibility= View.GONE
        findViewById<ImageView>(R.id.img2).visibility= View.VISIBLE
        findViewById<ImageView>(R.id.img3).visibility= View.GONE
        findViewById<ImageView>(R.id.img4).visibility= View.GONE
        SharedPreferencesUtil.putInt(this,"printSize",2)
        finish()
    }

    fun kuanerbei(view: View){
        Printt.setXY(1,2)
        findViewById<ImageView>(R.id.img1).visibility= View.GONE
        findViewById<ImageView>(R.id.img2).visibility= View.GONE
        findViewById<ImageView>(R.id.img3).visibility= View.VISIBLE
        findViewById<ImageView>(R.id.img4).visibility= View.GONE
        SharedPreferencesUtil.putInt(this,"printSize",3)
        finish()
    }

    fun changkuanerbei(view: View){
        Printt.setXY(2,2)
        findViewById<ImageView>(R.id.img1).visibility= View.GONE
        findViewById<ImageView>(R.id.img2).visibility= View.GONE
        findViewById<ImageView>(R.id.img3).visibility= View.GONE
        findViewById<ImageView>(R.id.img4).visibility= View.VISIBLE
        SharedPreferencesUtil.putInt(this,"printSize",4)

        finish()
    }
}
