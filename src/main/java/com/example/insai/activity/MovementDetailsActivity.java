/*
 * Shows the result of one finished exercise session from values in the starting Intent: its name,
 * time, perfect score, two point figures and a list of names shown in a ListView. onCreate reads
 * the extras in initData, binds views in initView, then fills them, and the finish text closes the
 * screen.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.adapter.MovementDetailsAdapter;

import java.util.ArrayList;

public class MovementDetailsActivity extends Activity {
    private ListView listview;
    private TextView tv_movementdetails_type;
    private TextView tv_movementdetails_time;
    private TextView tv_movementdetails_perfect;
    private TextView tv_movementdetails_integral;
    private TextView tv_movementdetails_empirical;
    private TextView tv_movementdetails_count;
    private TextView tv_finish;
    /**
     * Copied from extras in initData; a missing extra stays null and shows as the text null once
     * concatenated.
     */
    String score;
    String integral;
    String name;
    String perfect;
    String time;
    /**
     * Names from the namestr extra; it backs both the list adapter and the count text.
     */
    private ArrayList<String> strlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, which is why the window is
        // configured above this call.
        setContentView(R.layout.activity_movement_details);
        // initData must come before the setText calls below, which read the fields it fills.
        initData();
        initView();
        tv_movementdetails_type.setText(name);
        tv_movementdetails_time.setText(time);
        //拼接类似这样的 93分
        tv_movementdetails_perfect.setText(perfect+"分");
        //拼接类似这样的+1000
        tv_movementdetails_integral.setText("+"+score);
        // The integral extra goes to the empirical view, while the score extra went to the
        // integral view above, each prefixed with a plus.
        tv_movementdetails_empirical.setText("+"+integral);
        // The count text is a format resource with one string placeholder, so the list size is
        // passed as text.
        String strformat=this.getApplicationContext().getResources().getString(R.string.movementdetails_count);
        String count=String.format(strformat, strlist.size()+"");
        // An empty list, or one whose first entry is null, shows 0; otherwise the size shows, e.g.
        // three names give 3.
        if(strlist.isEmpty()||strlist.get(0)==null){
            count=String.format(strformat,"0");
            tv_movementdetails_count.setText(count);
        }else{
            tv_movementdetails_count.setText(count);
        }

        MovementDetailsAdapter myadapter = new MovementDetailsAdapter(this, strlist);
        listview.setAdapter(myadapter);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initView() {
        listview = (ListView)findViewById(R.id.lv_movementdetails_listview);
        tv_movementdetails_type =(TextView) findViewById(R.id.tv_movementdetails_type);
        tv_movementdetails_time =(TextView) findViewById(R.id.tv_movementdetails_time);
        tv_movementdetails_perfect = (TextView) findViewById(R.id.tv_movementdetails_perfect);
        tv_movementdetails_integral=(TextView) findViewById(R.id.tv_movementdetails_integral);
        tv_movementdetails_empirical=(TextView) findViewById(R.id.tv_movementdetails_empirical);
        tv_movementdetails_count=(TextView)findViewById(R.id.tv_movementdetails_count);
        tv_finish=(TextView)findViewById(R.id.tv_movementdetails_finish);
    }

    private void initData() {
        Intent intentGet=getIntent();
        perfect=intentGet.getStringExtra("perfect");
        integral=intentGet.getStringExtra("integral");
        score=intentGet.getStringExtra("score");
        name=intentGet.getStringExtra("name");
        time=intentGet.getStringExtra("time");
        // The namestr extra must be present, because addAll needs a non-null list.
        strlist.addAll(intentGet.getStringArrayListExtra("namestr"));
    }
}
