/*
 * Solves a five-branch AC bridge for the equivalent impedance between node a and node d and, when
 * a voltage is typed, for the node voltages and branch currents. createImpTable builds the input
 * rows with code-assigned view ids, onItemSelected records each row's unit in arraySel and the
 * frequency unit in fqHz, and the solveacbridge click handler reads the fields. solveacbridge
 * turns each entry into a resistance or reactance, swaps zeros and blanks for tiny and huge finite
 * values, then calls formEquations. That method builds an 8x8 real system for the complex node
 * voltages, Gauss solves it, and setPrint derives the currents and impedance and writes the text.
 * All of these share the activity's arrays and flags, which clear resets at the start of each
 * solve.
 */
package com.torlevia.electrickit

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Input state persists between the spinner callbacks and the solve button, so most fields below
 * are shared mutable state rather than locals of one solve.
 */
class Acbridge : AppCompatActivity(), AdapterView.OnItemSelectedListener {

    /**
     * Value fields use ids baseEt+i for branch i (0..4) and baseEt-1 for frequency; spinners use
     * baseSp+i and baseSp-1. solveacbridge and onItemSelected look views up by these same numbers,
     * so the offsets must stay in step with createImpTable.
     */
    val baseEt=200
    val baseSp=300
    /**
     * Per-branch resistance, reactance and raw entry, with positive infinity meaning open. A
     * branch set to Ohm fills only Rvalues and any other unit fills only Xvalues, so the other
     * array keeps infinity for that branch.
     */
    var Rvalues : Array<Double> = arrayOf(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY)
    var Xvalues : Array<Double> = arrayOf(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY)
    var Zvalues : Array<Double> = arrayOf(Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY)
    /**
     * Spinner position per branch: 0 Ohm, 1 jOhm, 2 L(Henry), 3 C(Farad), in the order of the
     * adapter in createImpTable.
     */
    var arraySel :Array<Int> = Array (5,{0})
    var givenV =false
    var toPrint =true
    /**
     * After a solve, LARGEST is 10^6 times the largest finite magnitude and SMALLEST is the
     * smallest nonzero magnitude divided by 10^6; they replace open and shorted branches.
     */
    var LARGEST=0.0
    /**
     * Counts R and X entries that are zero or infinite; with five branches the count can reach 10.
     */
    var counttrivial=0
    var SMALLEST=Double.POSITIVE_INFINITY
    var givenLC=false
    var givenW=false
    var fqHz=false
    var freq=0.0
    /**
     * Source phasor as real and imaginary parts; node a is held at this value and node d at zero.
     */
    var voltV= 1.0
    var voltVj=0.0

    var disptext=""
    /**
     * Per-branch 1/R and 1/X terms, filled by formEquations.
     */
    var rR2 : Array<Double>  = arrayOf(0.0,0.0,0.0,0.0,0.0)
    var rX2 : Array<Double>  = arrayOf(0.0,0.0,0.0,0.0,0.0)


    override fun onCreate(savedInstanceState: Bundle?) {



        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acbridge)

        // Must follow setContentView, since it looks up R.id.tableacbridge in the inflated layout.
        createImpTable()
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adacbridge).loadAd(adRequest)
    }



    //setting the dynamic table

    fun createImpTable(){

        // variables

        val textsh= TextView(this)
        // The label tells the user that a blank field leaves the branch open, matching the
        // positive infinity that clear puts in Zvalues.
        textsh.setText("null Ohm = open")
        findViewById<TableLayout>(R.id.tableacbridge).addView(textsh)

        val rowfreq= TableRow(this)

        val textview= TextView(this)
        textview.setText("Freq:")
        textview.textAlignment= View.TEXT_ALIGNMENT_CENTER
        rowfreq.addView(textview)

        val spfreq=Spinner(this)
        // Position 0 is rad/s; position 1 sets fqHz so that L and C reactances pick up the 2*pi
        // factor.
        spfreq.id=baseSp-1
        val units=arrayOf("Rad/s","Hz")
        val adapterfreq= ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,units)
        spfreq.adapter=adapterfreq
        spfreq.onItemSelectedListener=this
        rowfreq.addView(spfreq)

        findViewById<TableLayout>(R.id.tableacbridge).addView(rowfreq)

        val etfreq= EditText(this)
        etfreq.id=baseEt-1
        // Frequency is unsigned, while branch values allow a sign so a negative jOhm can be typed.
        etfreq.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        etfreq.hint="if L/C"
        etfreq.textAlignment=View.TEXT_ALIGNMENT_CENTER
        etfreq.setEms(3)
        findViewById<TableLayout>(R.id.tableacbridge).addView(etfreq)


        // Branch i connects the nodes used in formEquations and setPrint: 0 a-b, 1 a-c, 2 b-c, 3
        // b-d, 4 c-d.
        for(i in 0..4){

            val row1= TableRow(this)

            val textviewc= TextView(this)
            textviewc.setText("X"+(i+1)+":")
            row1.addView(textviewc)

            val spneww=Spinner(this)
            spneww.id=baseSp+i
            spneww.onItemSelectedListener=this
            val val1=arrayOf("Ohm","jOhm","L(Henry)","C(Farad)")
            val adapterinf= ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,val1)
            spneww.adapter=adapterinf

            row1.addView(spneww)
            findViewById<TableLayout>(R.id.tableacbridge).addView(row1)

            val etw= EditText(this)
            etw.id=baseEt+i
            etw.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            etw.hint="open"
            etw.textAlignment=View.TEXT_ALIGNMENT_CENTER
            etw.setEms(3)
            findViewById<TableLayout>(R.id.tableacbridge).addView(etw)


        }



    }



    //solving incident



    fun solveacbridge(view: View) {
        // Must come first: parse failures below leave entries untouched, so without the reset the
        // previous run's values and flags would carry into this one.
        clear()
        //receiving the input data

        for(i in 0..4){
            // A blank or unparsable field throws and is ignored, so that branch keeps positive
            // infinity and counts as open.
            try{
                var zet = findViewById<EditText>(baseEt+i)
                Zvalues[i]=zet.text.toString().toDouble()

            } catch (ex : Exception){

            }
        }


        // givenW only records that the text parsed; a frequency of zero still counts as given.
        try {
            var freqq = findViewById<EditText>(baseEt-1)
            freq=(freqq.text.toString().toDouble())
            givenW=true
        } catch (ex : Exception){
            givenW=false
        }



        // Both values are overwritten after the unit conversion below, before anything reads them.
        SMALLEST= smallest(Zvalues)
        LARGEST= largest(Zvalues)

        // Positions 2 and 3 are L and C, the units that need a frequency.
        for( x in arraySel){
            if (x>1){
                givenLC=true
                break
            }
        }
        if(givenLC && givenW==false){
            toPrint=false
            Toast.makeText(this,"L or C selected. Provide frequency!!!",Toast.LENGTH_SHORT).show()
        }



        // Defaults give a 1 V source at 0 degrees, so with no voltage typed the solve still runs
        // and Va/I still yields the impedance; givenV only decides whether voltages and currents
        // are printed.
        var Vra=1.0
        var ph=0.0

        try {
            var phasee = findViewById<EditText>(R.id.phaseacbridge)
            ph=(phasee.text.toString().toDouble())
        } catch (ex : Exception){
        }


        try {
            var Voll = findViewById<EditText>(R.id.vacbridge)
            Vra=(Voll.text.toString().toDouble() )
            givenV=true
        } catch (ex : Exception){
            givenV=false
        }

        // Phase is typed in degrees; 10 V at 30 degrees gives voltV about 8.660 and voltVj 5.0.
        val phrad=ph*PI/180
        voltV= (Vra)* cos(phrad)
        voltVj=Vra* sin(phrad)


        //setting r , x and z separately


        for( x in 0..4){

            // Ohm goes to R, jOhm straight to X, and L gives X = L*w; with Hz selected, 0.1 H at
            // 50 Hz gives 0.1*50*2*pi, about 31.42 jOhm.
            if(arraySel[x]==0){
                Rvalues[x]=Zvalues[x]
            }else if(arraySel[x]==1){
                Xvalues[x]=Zvalues[x]
            } else if(arraySel[x]==2){
                Xvalues[x]=Zvalues[x]*freq
                if (fqHz){
                    Xvalues[x]=Xvalues[x]*(2* PI)
                }
            }
            else if(arraySel[x]==3 && Zvalues[x]!=Double.POSITIVE_INFINITY){
                // Capacitive reactance X = -1/(wC); 10 uF at 50 Hz gives -1/(2*pi*50*1e-5), about
                // -318.3 jOhm. A blank C keeps X infinite, so that branch is open like any blank.
                Xvalues[x]=-1.0/(Zvalues[x]*freq)
                if (fqHz){
                    Xvalues[x]=Xvalues[x]/(2* PI)
                }
            }
        }




        //max min calculation for dep error avoid

        for(x in 0..4){
            // Counted before the substitution below rewrites zeros and infinities; 10 hits means
            // no branch has a finite nonzero part, as when every field is blank.
            if(Rvalues[x]==0.0 || Rvalues[x].absoluteValue==Double.POSITIVE_INFINITY){
                counttrivial++
            }
            if(Xvalues[x]==0.0 || Xvalues[x].absoluteValue==Double.POSITIVE_INFINITY){
                counttrivial++
            }
        }


        // smallest skips zeros and largest skips infinities, so an all-resistive circuit gives xa
        // infinite and xb zero and min/max keep the resistive figures. Resistors of 10 and 100
        // with the rest blank give SMALLEST 1e-5 and LARGEST 1e8.
        val ra= smallest(Rvalues)
        val rb= largest(Rvalues)
        val xa= smallest(Xvalues)
        val xb= largest(Xvalues)

        SMALLEST= min(ra,xa)
        LARGEST= max(rb,xb)

        for(x in 0..4){
            // Shorts become SMALLEST and opens LARGEST so that recip and Gauss never see 0 or
            // infinity; in the example above a blank branch becomes a 1e8 ohm path.
            if(Rvalues[x]==0.0){
                Rvalues[x]=SMALLEST
            }
            if(Rvalues[x]==Double.POSITIVE_INFINITY){
                Rvalues[x]=LARGEST
            }

            // Kotlin compares statically typed Doubles by IEEE rules, so this matches a zero of
            // either sign; a zero reactance becomes -SMALLEST, and the 0.0 test after it then no
            // longer matches.
            if(Xvalues[x]==-0.0){
                Xvalues[x]=-1 * SMALLEST
            }

            if(Xvalues[x]==0.0){
                Xvalues[x]=SMALLEST
            }
            if(Xvalues[x]==Double.POSITIVE_INFINITY){
                Xvalues[x]=LARGEST
            }
            // Negative infinity comes, for example, from a capacitance of 0 F, where -1/(0*freq)
            // is -1/0.
            if(Xvalues[x]==Double.NEGATIVE_INFINITY){
                Xvalues[x]=-1 * LARGEST
            }
        }


        // Runs even when toPrint is false; setPrint then appends no text.
        formEquations()
    }

    /**
     * Checks for an open path between a and d, then writes nodal equations whose eight real
     * unknowns are VaR, VaJ, VbR, VbJ, VcR, VcJ, VdR, VdJ, and passes them to Gauss.
     */
    private fun formEquations() {

        //node order in loop: difference at X and Y from source

        val cutSets=listOf(intArrayOf(0,1),intArrayOf(3,4),intArrayOf(0,2,4),intArrayOf(1,2,3))

        // Each cut set lists every branch crossing one split of the nodes: {0,1} around a, {3,4}
        // around d, {0,2,4} between {a,c} and {b,d}, {1,2,3} between {a,b} and {c,d}. If every
        // branch in any one set is open, a and d are disconnected.
        var problem=false
        for( cutSet in cutSets ){
            problem= isopen(cutSet)
            if (problem){
                break
            }
        }
        if (problem){
            Toast.makeText(this,"OPEN CIRCUIT",Toast.LENGTH_LONG).show()
            toPrint=false
        }

        // 10 means every entry was zero or blank; LARGEST is then 0, so isopen reports nothing and
        // this check is the one that fires.
        if(counttrivial==10){
            toPrint=false
            Toast.makeText(this,"Unusual values! Please Check.",Toast.LENGTH_LONG).show()
        }
        if(givenLC && givenW==false){
            toPrint=false
            Toast.makeText(this,"L or C selected. Provide frequency(w)!!!",Toast.LENGTH_SHORT).show()
        }



        // Matrix-check sheets for equations

        var Matrix1 : Array<Array<Double>> = Array(8,{Array(8,{0.0})})
        // Only rows 0 and 1 get a nonzero constant; the KCL rows at b and c have no source term,
        // and rows 6 and 7 hold Vd at zero.
        var constants : Array<Double> = Array(8,{0.0})


        //fill the constants

        constants[0]=voltV  //vr
        constants[1]=voltVj //vj
        //results -> i1r,i1j,i2r,i2j,i3r,i3j,i4r,i4j

        // filling r(inverse)

        for( i in 0..4){
            rR2[i]= recip(Rvalues[i])
            rX2[i]= recip(Xvalues[i])
        }

        //c-> a,b Vr
        //l-> a,b Vj

        Matrix1[0][0]=1.0
        Matrix1[1][1]=1.0
        Matrix1[6][6]=1.0
        Matrix1[7][7]=1.0



        //Vr


        Matrix1[2][0]+=-1*rR2[0] //IaR
        Matrix1[2][1]+=-1*rX2[0] //IaJ
        Matrix1[2][2]+= (rR2[0] + rR2[2] + rR2[3])  //IbR
        Matrix1[2][3]+= (rX2[0] + rX2[2] + rX2[3])  //IbJ
        Matrix1[2][4]+=-1*rR2[2] //IcR
        Matrix1[2][5]+=-1*rX2[2] //IcJ
        Matrix1[2][6]+=-1*rR2[3] //IdR
        Matrix1[2][7]+=-1*rX2[3] //IdJ

        //Vj


        Matrix1[3][0]+=  rX2[0] //IaR
        Matrix1[3][1]+=  -1*rR2[0] //IaJ
        Matrix1[3][2]+= -1*(rX2[0] + rX2[2] + rX2[3])  //IbR
        Matrix1[3][3]+= (rR2[0] + rR2[2] + rR2[3])  //IbJ
        Matrix1[3][4]+=  rX2[2] //IcR
        Matrix1[3][5]+= -rR2[2] //IcJ
        Matrix1[3][6]+= rX2[3] //IdR
        Matrix1[3][7]+= -1*rR2[3] //IdJ



        //nodePd2==> first mesh maintained
        //==============Eqtn 4==============

        //Va-d r

        Matrix1[4][0]+=-1*rR2[1] //i1r
        Matrix1[4][1]+=-1*rX2[1] //i1j
        Matrix1[4][2]+=-1*rR2[2] //i2r
        Matrix1[4][3]+=-1*rX2[2] //i2j
        Matrix1[4][4]+= (rR2[1] + rR2[2] + rR2[4])
        Matrix1[4][5]+= (rX2[1] + rX2[2] + rX2[4])
        Matrix1[4][6]+=-1 *rR2[4]
        Matrix1[4][7]+=-1 *rX2[4]

        //==============Eqtn 5===============

        //Va-d j

        Matrix1[5][0]+=  rX2[1] //i1r
        Matrix1[5][1]+=  -1*rR2[1] //i1j
        Matrix1[5][2]+=  rX2[2] //i2r
        Matrix1[5][3]+=  -1*rR2[2] //i2j
        Matrix1[5][4]+= -1*(rX2[1] + rX2[2] + rX2[4])
        Matrix1[5][5]+= (rR2[1] + rR2[2] + rR2[4])
        Matrix1[5][6]+= rX2[4] //i4r
        Matrix1[5][7]+= -1*rR2[4] //i4j


        // Gauss works on copies, so Matrix1 and constants stay unchanged, and it hands its result
        // straight to setPrint.
        Gauss(Matrix1, constants)


        //we get the results
        // 8 different eqtns are there
    }




    //=========================SOLVE===============================

    private fun Gauss(xvalues: Array<Array<Double>>, yvalues: Array<Double>) {

        // Gaussian elimination with partial pivoting, then back substitution; n is 8 for the
        // system built in formEquations.
        val inpArr = onedcopyArr(yvalues)
        val inpArrX = copyArr(xvalues)

        val n =inpArr.size

        for(i in 0 until n ){
            // Picks the row at or below i with the largest magnitude in column i and swaps it and
            // its constant into row i, so each division below uses the largest pivot available.
            var p = i
            for(j in i+1 until n){
                if(inpArrX[j][i].absoluteValue>inpArrX[p][i].absoluteValue){
                    p =j
                }
            }

            var temp2 =inpArrX[i]
            inpArrX[i] = inpArrX[p]
            inpArrX[p] = temp2

            var temp =inpArr[i]
            inpArr[i] = inpArr[p]
            inpArr[p] = temp

            // Clears column i from every lower row; k starts at i because columns left of i are
            // already zero.
            for(j in i+1 until n){
                val coe = inpArrX[j][i]/inpArrX[i][i]
                inpArr[j] -= inpArr[i]*coe
                for(k in i until n){
                    inpArrX[j][k] -= inpArrX[i][k] * coe
                }
            }
        }

        var solution =Array(n,{0.0})

        // Back substitution from the last row up, each unknown using the ones already found below
        // it.
        for(i in n-1 downTo 0){
            var summ = 0.0
            for(j in i+1 until n){

                summ +=  inpArrX[i][j]*solution[j]


            }

            // If the pivot is zero this yields infinity or NaN rather than throwing, since Double
            // division does not throw.
            solution[i] = (inpArr[i]-summ)/inpArrX[i][i]
        }


        setPrint(solution)

    }



    //===========================Printer==============================

    private fun setPrint(sol : Array<Double>) {


        //storing branch currents and their magnitudes and angles
        var branchI : Array<Array<Double>> = Array(5, {Array(2,{0.0})})
        // branchI holds each branch current as (real, imaginary); branchP and branchAng are its
        // magnitude and angle in degrees.
        var branchP : Array<Double> = Array(5,{0.0})
        var branchAng : Array<Double> = Array(5,{0.0})
        var phasorMagAngv: Array<Double> = Array(2,{0.0})                // for total current

        //analyze----------------------------
        val VpmagA =sqrt(sol[0]*sol[0]+sol[1]*sol[1])
        val VpmagB =sqrt(sol[2]*sol[2]+sol[3]*sol[3])
        val VpmagC= sqrt(sol[4]*sol[4]+sol[5]*sol[5])
        val VpmagD= sqrt(sol[6]*sol[6]+sol[7]*sol[7])


        // atan2 returns radians in (-pi, pi], so these angles run from -180 to 180 degrees.
        var angleP1=(atan2(sol[1],sol[0])*180)/PI
        var angleP2=(atan2(sol[3],sol[2])*180)/PI
        var angleP3=(atan2(sol[5],sol[4])*180)/PI
        var angleP4=(atan2(sol[7],sol[6])*180)/PI


        //creating branch currents (r+xj)==================================

        branchI[0]= comp(sol[0]-sol[2], sol[1]-sol[3],Rvalues[0],Xvalues[0])
        branchI[1]= comp(sol[0]-sol[4], sol[1]-sol[5],Rvalues[1],Xvalues[1])
        branchI[2]= comp(sol[2]-sol[4], sol[3]-sol[5],Rvalues[2],Xvalues[2])
        branchI[3]= comp(sol[2]-sol[6], sol[3]-sol[7],Rvalues[3],Xvalues[3])
        branchI[4]= comp(sol[4]-sol[6], sol[5]-sol[7],Rvalues[4],Xvalues[4])

        // Each current above is (Vfrom - Vto) passed through comp, with nodes in the same branch
        // order as formEquations.
        for(i in 0..4 ){
            branchP[i]=(sqrt(branchI[i][0]*branchI[i][0]+branchI[i][1]*branchI[i][1]))
            branchAng[i]=(atan2(branchI[i][1],branchI[i][0])*180)/PI
        }


        //===========phasorMagAngv== total current===================================
        phasorMagAngv[0]=sqrt((branchI[0][0] + branchI[1][0])*(branchI[0][0] + branchI[1][0]) + (branchI[0][1] + branchI[1][1])*(branchI[0][1] + branchI[1][1]))
        // Total current is the sum of branches 0 and 1, the only ones at node a; 3+1j and 1+2j
        // give 4+3j, magnitude 5 at about 36.9 degrees.
        phasorMagAngv[1]=(atan2((branchI[0][1] + branchI[1][1]) , (branchI[0][0] + branchI[1][0]))*180)/PI


        // inputImp= V(Vr,Vj) and imp z + 2 array returned==> Z (amp.phase)

       val zAB=compDiv(sol[0],sol[1],(branchI[0][0] + branchI[1][0]) , (branchI[0][1] + branchI[1][1]))

        // zAB = Va / I(total); with Vd at zero, Va is the whole drop from a to d, so this is the
        // equivalent impedance even with the 1 V default.
        val zab1dig= zAB[0]
        val zab2dig = zAB[1]

        val ZABr = sqrt( zab1dig*zab1dig + zab2dig*zab2dig )
        // ZABang stays in radians and is converted to degrees only when printed.
        val ZABang = atan2(zab2dig,zab1dig)


        //error detection

        if (Math.rint(zab1dig*1000 )==0.0){
            // Both parts round to zero at three decimals, meaning each magnitude is at most 0.0005
            // ohm, which is reported as a short.
            if (Math.rint(zab2dig*1000) == 0.0 && toPrint) {
                Toast.makeText(this,"Zero impedance / Short Circuit! Results may be erroneous!!!",Toast.LENGTH_SHORT).show()
            }
        }
        // With the same scaling, this fires when the real or imaginary part is at least 25000
        // ohms.
        if (Math.rint(zab1dig*1000 )>=(25000*1000.0)|| Math.rint(zab2dig*1000) >= (25000*1000.0)){
            if (toPrint) {
                Toast.makeText(this, "Very high impedance / Open Circuit ! Results may be erroneous !!!", Toast.LENGTH_SHORT).show()
            }
        }

        // With toPrint false nothing is appended, so the result view is set to an empty string
        // below.
        if (toPrint){
            // print==============================================

            disptext += "Eq. Impedance b/w X and Y : "+(Math.rint (zab1dig*10000 )/10000)+" + ("+Math.rint (zab2dig*10000 )/10000+"j) ohms = ("+Math.rint (ZABr*10000 )/10000+"<"+Math.rint (ZABang*180/ PI*10 )/10+" ohms)"+"\n\n"

            // Voltages and currents appear only when a voltage was typed. Values are rounded as
            // rint(x*10000)/10000, so 3.14159 shows as 3.1416.
            if (givenV) {
                //now for individual Voltage

                val dispVda = Math.rint(VpmagA * 10000) / 10000
                disptext += "Va-d : " + dispVda + " <" + (Math.rint(angleP1 * 100) / 100) + " V" + "\n"
                if (Rvalues[0] == LARGEST && Rvalues[2] == LARGEST && Rvalues[3] == LARGEST && Xvalues[0] == LARGEST && Xvalues[2] == LARGEST && Xvalues[3] == LARGEST) {
                    // if I3 zero then b coicides with d
                } else {
                    val dispVdb = Math.rint(VpmagB * 10000) / 10000
                    disptext +=  "Vb-d : " + dispVdb + " <" + (Math.rint(angleP2 * 10) / 10) + " V" + "\n"
                }

                // The same test for node c, which touches only branches 1, 2 and 4.
                if (Rvalues[1] == LARGEST && Rvalues[2] == LARGEST && Rvalues[4] == LARGEST && Xvalues[1] == LARGEST && Xvalues[2] == LARGEST && Xvalues[4] == LARGEST) {
                    // if I4 zero then c coicides with d
                } else {
                    val dispVdc = Math.rint(VpmagC * 10000) / 10000
                    disptext += "Vc-d : " + dispVdc + " <" + (Math.rint(angleP3 * 10) / 10) + " V" + "\n"
                }

                // Vd is fixed at zero by rows 6 and 7, so this line shows zero apart from
                // rounding.
                val dispVdd = Math.rint(VpmagD * 10000) / 10000
                disptext +=  "Vd-d : " + dispVdd + " <" + (Math.rint(angleP4 * 10) / 10) + " V" + "\n\n"


                var dispI1 = Math.rint(branchP[0] * 10000) / 10000
                disptext +=  ("I1 : " + dispI1 + " <" + (Math.rint(branchAng[0] * 10) / 10) + " A" + "\n")

                dispI1 = Math.rint(branchP[1] * 10000) / 10000
                disptext += ("I2 : " + dispI1 + " <" + (Math.rint(branchAng[1] * 10) / 10) + " A" + "\n")

                dispI1 = Math.rint(branchP[2] * 10000) / 10000
                disptext += ("I3 : " + dispI1 + " <" + (Math.rint(branchAng[2] * 10) / 10) + " A" + "\n")

                dispI1 = Math.rint(branchP[3] * 10000) / 10000
                disptext += ("I4 : " + dispI1 + " <" + (Math.rint(branchAng[3] * 10) / 10) + " A" + "\n")

                dispI1 = Math.rint(branchP[4] * 10000) / 10000
                disptext += ("I5 : " + dispI1 + " <" + (Math.rint(branchAng[4] * 10) / 10) + " A" + "\n")

                dispI1 = Math.rint(phasorMagAngv[0] * 10000) / 10000
                disptext += ("I (total) : " + dispI1 + " <" + (Math.rint(phasorMagAngv[1] * 10) / 10) + " A" + "\n")

            }
        }

        // Runs even when no text was appended, which clears any earlier result from the view.
        val dispp= findViewById<TextView>(R.id.dispacbridge)
        dispp.text=disptext
    }


    /**
     * Computes V/R + V/(jX): dividing (p+qj) by jg gives (q - pj)/g, so the imaginary part is q/f
     * - p/g. For p=10, q=0, f=5 and g=10 it returns 2 - 1j.
     */
    private fun comp(p: Double, q: Double, f: Double, g: Double) :  Array<Double> {

        //provided voltage (p,q), resistance f and reactance g in parallel,,,return current (a,b)
        return arrayOf(p/f + q/g, q/f  - p/g)
    }

    /**
     * Multiplies by the conjugate f - gj and divides by f*f + g*g; (10+0j)/(3+4j) gives (1.2,
     * -1.6). A zero divisor makes den 0 and the result infinite or NaN.
     */
    private fun compDiv(p: Double, q: Double, f: Double, g: Double) : Array<Double> {

        //provided (p,q) and (f,g),,,return (a,b) = (p+qj)/(f+gj)

        val den = f*f + g*g
        return arrayOf(  (p*f + q*g)/den , (q*f - p*g)/den )
    }

    /**
     * True only when every listed branch has both |R| and |X| equal to LARGEST; once one branch
     * fails, z stays false. A LARGEST of 0 never counts as open.
     */
    private fun isopen(x : IntArray) :Boolean{
        var z =true
        for( branch in x){
            z= if (z && (Rvalues[branch].absoluteValue==LARGEST && Xvalues[branch].absoluteValue==LARGEST && LARGEST!=0.0)){
                true
            } else{
                false
            }
        }
        return z
    }


    /**
     * Resets per-solve state; arraySel and fqHz are left alone because they mirror the spinners'
     * current positions.
     */
    private fun clear(){
        //clear all results if new button pressed

        voltV= 1.0
        voltVj=0.0
        givenV =false
        givenLC=false
        givenW=false
        toPrint =true
        SMALLEST=Double.POSITIVE_INFINITY
        LARGEST=0.0
        counttrivial=0

        disptext=""


        // Fresh arrays of positive infinity, which is what marks an entry left blank this time as
        // open.
        Zvalues =arrayOf(Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY)
        Xvalues =arrayOf(Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY)
        Rvalues =arrayOf(Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY)


    }

    private fun smallest(x: Array<Double>): Double {
        // smallest nonzero magnitude, scaled down by 10^6
        var s=Double.POSITIVE_INFINITY

        // Zeros are skipped, so an array of only zeros and infinities gives infinity; [inf, 20,
        // 0.5] gives 5e-7.
        for(i in x){
            if (i.absoluteValue !=0.0) {
                if (i.absoluteValue < s) {
                    s = i.absoluteValue
                }
            }
        }
        s/=1000000.0
        return s
    }

    private fun largest(x: Array<Double>): Double {
        // largest finite magnitude, scaled up by 10^6
        var l=0.0

        // Infinities are skipped; if nothing finite remains the result is 0, and [inf, 20, -300]
        // gives 3e8.
        for(i in x){
            if (!(i.absoluteValue==(Double.POSITIVE_INFINITY))) {
                if (i.absoluteValue > l) {
                    l = i.absoluteValue
                }
            }
        }

        l*=1000000.0
        return l
    }




    /**
     * Element-wise copy, so the row swaps and updates in Gauss stay off the caller's array.
     */
    private fun onedcopyArr(inpArr : Array<Double>): Array<Double> { //copies 1D array

        var arr : Array<Double> = Array(inpArr.size,{0.0})
        for (i in 0..inpArr.size-1){
            arr[i]=inpArr[i]
        }

        return arr

    }
    private fun copyArr(inpArr : Array<Array<Double>>): Array<Array<Double>> { //copies 2D array

        // Sizes every row from the first, so the input is taken to be rectangular.
        var arr : Array<Array<Double>> = Array(inpArr.size,{Array(inpArr[0].size,{0.0})})
        for (i in 0..inpArr.size-1){
            for (j in 0..inpArr[0].size-1){
                arr[i][j]=inpArr[i][j]
            }
        }


        return arr

    }

    /**
     * Under Double rules 1/0.0 is infinity and 1/infinity is 0; solveacbridge replaces such
     * entries before this runs.
     */
    private fun recip(x :Double):Double{

        return 1.0/x
    }




    //SPINNER
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Spinners are told apart by the ids set in createImpTable; branch spinners store the
        // chosen unit index, and the frequency spinner sets fqHz.
        if (parent != null) {
            when(parent.id) {
                baseSp-> {
                    arraySel[0] = position

                }
                (baseSp+1) -> {

                    arraySel[1] = position
                }
                (baseSp+2) ->  {
                    arraySel[2] = position
                }
                (baseSp+3) ->  {
                    arraySel[3] = position

                }
                (baseSp+4) ->  {
                    arraySel[4] = position
                }
                (baseSp-1) ->  { //for freq
                    if (position==0){
                        fqHz=false
                    }
                    if (position==1){
                        fqHz=true
                    }
                }

            }
        }

    }

    /**
     * Required by the listener interface; the previous selection stays in arraySel.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
