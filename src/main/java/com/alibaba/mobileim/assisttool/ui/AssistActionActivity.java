/*
 * Shows the developer diagnostic operations registered for one user as a list and runs the one
 * tapped. start passes a UserContext in the intent, and onCreate reads it back. initData uses its
 * long user id to fetch the operation map from AssistToolManager, filling one row per entry and
 * recording each entry's key in operationIndex at the same position. A tap maps the row position
 * back to its key, fetches the map again and calls sendCommand on that operation.
 */
package com.alibaba.mobileim.assisttool.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.mobileim.assisttool.AssistToolManager;
import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.sdk.android.support.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistActionActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final String EXTRA_USER_CONTEXT = "user_context";
    private UserContext userContext;

    public static void start(Context context, UserContext userContext) {
        Intent intent = new Intent(context, AssistActionActivity.class);
        intent.putExtra(EXTRA_USER_CONTEXT, userContext);
        context.startActivity(intent);
    }

    private ListView listView;
    private View titleBar;
    private TextView titleText;
    private SimpleAdapter adapter;
    private String[] operationIndex;

    /**
     * from and to pair each row's map key with its view: "name" fills operation_name and "desc"
     * fills operation_desc.
     */
    private String[] from = {"name", "desc"};
    private int[] to = {R.id.operation_name, R.id.operation_desc};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_action);
        // initData dereferences this, so the activity expects to be opened through start with the
        // extra set.
        userContext = getIntent().getParcelableExtra(EXTRA_USER_CONTEXT);

        initViews();
        initData();
        listView.setOnItemClickListener(this);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.operation_list);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_self_title);
        titleText.setText("诊断工具");
        findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {

        Map<String, DeveloperOperation> operationMap = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap();
        List<Map<String, String>> items = new ArrayList<>(operationMap.size());
        this.operationIndex = new String[operationMap.size()];
        int i = 0;
        for (Map.Entry<String, DeveloperOperation> entry : operationMap.entrySet()) {
            Map<String, String> map = new HashMap<>();
            // The row title is the operation's class simple name, not its map key.
            map.put("name", entry.getValue().getClass().getSimpleName());
            map.put("desc", entry.getValue().getOperationDesc());
            items.add(map);
            // operationIndex[i] holds the key of row i, so positions line up with items whatever
            // order the map iterates in.
            operationIndex[i++] = entry.getKey();
        }

        adapter = new SimpleAdapter(this, items, R.layout.assist_tool_dev_oper_item,
                from, to);

        listView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Looks up by key instead of relying on the map's order matching the earlier iteration.
        String key = operationIndex[position];
        Map<String, DeveloperOperation> operationMap = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap();
        operationMap.get(key).sendCommand();
    }


}
