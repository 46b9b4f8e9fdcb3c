/*
 * Lets the user pick one of eight sort choices and stores it as 1 to 8 under the key "short" in
 * the private preferences file "short". Each radio change is staged on a single SharedPreferences
 * editor. The confirm button commits it, tells the host activity through OnbuttonCallListener and
 * goes back; the other button goes back without committing. onAttach requires the host to
 * implement OnbuttonCallListener.
 */
package beatbox.neelay.beatbox.ChildFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import beatbox.neelay.beatbox.R;

public class Shorting extends Fragment  implements RadioGroup.OnCheckedChangeListener,CompoundButton.OnCheckedChangeListener{



    private OnbuttonCallListener mListener;
    private Button button,button2;
    private SharedPreferences sharedPreferences;
    /**
     * Created once per view in onCreateView. Staged values stay pending until commit; a later view
     * gets a new editor, so anything left uncommitted is never written.
     */
    private SharedPreferences.Editor edt;

    public Shorting() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_shorting, container, false);

            RadioGroup rg = view.findViewById(R.id.radiogroup);
            RadioButton rb0 = view.findViewById(R.id.radioButton);
            // The group reports each checked change to onCheckedChanged(RadioGroup, int). The
            // first button's own listener is the empty CompoundButton overload.
            rg.setOnCheckedChangeListener(this);
            rb0.setOnCheckedChangeListener(this);
             sharedPreferences = getActivity().getSharedPreferences("short", Context.MODE_PRIVATE);
             edt = sharedPreferences.edit();

            button=view.findViewById(R.id.button);
            button2=view.findViewById(R.id.button2);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves without commit, so the staged choice is not saved.
                    getActivity().onBackPressed();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously before the host is told, so a listener that
                    // reads the preference sees the new value.
                    edt.commit();
                    onButtonPressed(true);
                    getActivity().onBackPressed();
                }
            });
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        Log.e("do some thing","working");

        // Maps each button id to its number, for example radioButton3 stages 3. An unknown id
        // stages nothing, and picking several buttons in turn keeps only the last, since each
        // putInt overwrites the same key.
        if(checkedId == R.id.radioButton) {
            edt.putInt("short", 1);
        } else if (checkedId == R.id.radioButton2) {
            edt.putInt("short", 2);
        }else if (checkedId == R.id.radioButton3) {
            edt.putInt("short", 3);
        }else if (checkedId == R.id.radioButton4) {
            edt.putInt("short", 4);
        }else if (checkedId == R.id.radioButton5) {
            edt.putInt("short", 5);
        }else if (checkedId == R.id.radioButton6) {
            edt.putInt("short", 6);
        }else if (checkedId == R.id.radioButton7) {
            edt.putInt("short", 7);
        }else if (checkedId == R.id.radioButton8) {
            edt.putInt("short", 8);
        }

    }
    public void onButtonPressed(boolean back) {
        if (mListener != null) {
            // This fragment only ever passes true.
            mListener.onMethodInteraction(back);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnbuttonCallListener) {
            mListener = (OnbuttonCallListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener gone, onButtonPressed does nothing until the next onAttach.
        mListener = null;
    }

    public interface OnbuttonCallListener {
        void onMethodInteraction(boolean back);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


    }
}
