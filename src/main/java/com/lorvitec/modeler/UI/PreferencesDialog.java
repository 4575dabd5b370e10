/*
 * Builds the preferences dialog with three tabs: Appearance (font family, point size and ten
 * colours, previewed on a sample editor), Editor (tab size, smart home, smart tab, auto-indent)
 * and Tag Insight (template lists grouped under URIs). The constructor copies the current
 * ModelerPreferences values into the widgets, and copies each URI's template array into
 * tagInsightTemplates, which then serves as a working copy. The add, remove, edit, create and
 * delete handlers change only that table and the visible list, and the colour buttons change only
 * SampleTextArea. OK reads the sample's colours, the font fields, the checkboxes and the table,
 * writes them to ModelerPreferences, refreshes the open editors and saves. Cancel hides the dialog
 * without writing anything.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ConfirmDialog;
import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.PromptDialog;
import com.lorvitec.modeler.StackedLayout;
import com.lorvitec.modeler.TwoColumnLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.text.JTextComponent;

/**
 * Fields are package-private and built at declaration, so they all exist before the constructor
 * runs jbInit. Buttons are ModelerButton instances because the constructor later casts OKButton
 * and CancelButton to that type.
 */
public class PreferencesDialog extends JDialog {
  JPanel                  myPanel                   = new ModelerPanel();
  BorderLayout            borderLayout1             = new BorderLayout();
  JTabbedPane             myTabbedPane              = new JTabbedPane();
  JPanel                  AppearancePanel           = new ModelerPanel();
  JPanel                  EditorPanel               = new ModelerPanel();
  JComboBox               FontComboBox              = new JComboBox();
  JTextField              PointSizeTextField        = new JTextField();
  JLabel                  FontLabel                 = new JLabel();
  JLabel                  SizeLabel                 = new JLabel();
  JTextField              TabSizeTextField          = new JTextField();
  JLabel                  TabSizeLabel              = new JLabel();
  JPanel                  ButtonPanel               = new ModelerPanel();
  JButton                 OKButton                  = new ModelerButton();
  JButton                 CancelButton              = new ModelerButton();
  JButton                 HelpButton                = new ModelerButton();
  TwoColumnLayout         AppearanceLayout          = new TwoColumnLayout();
  TwoColumnLayout         EditorLayout              = new TwoColumnLayout();
  JPanel                  TagInsightPanel           = new ModelerPanel();
  BorderLayout            borderLayout2             = new BorderLayout();
  JPanel                  TopPanel                  = new ModelerPanel();
  JPanel                  BottomPanel               = new ModelerPanel();
  JScrollPane             ListScrollPane            = new JScrollPane();
  TwoColumnLayout         TopPanelLayout            = new TwoColumnLayout();
  JButton                 RemoveButton              = new ModelerButton();
  JButton                 AddButton                 = new ModelerButton();
  JList                   TemplateList              = new JList();
  JLabel                  UriLabel                  = new JLabel();
  JComboBox               UriComboBox               = new JComboBox();
  JPanel                  FillerPanel2              = new ModelerPanel();
  JPanel                  ButtonPanel2              = new ModelerPanel();
  JButton                 DeleteButton              = new ModelerButton();
  JButton                 CreateNewButton           = new ModelerButton();
  /**
   * Maps each URI string to a String[] of templates. Handlers replace the array stored under a URI
   * instead of editing it in place, and OK writes every entry back to ModelerPreferences.
   */
  Hashtable               tagInsightTemplates       = new Hashtable();
  JButton                 EditButton                = new ModelerButton();
  JCheckBox               SmartHomeCheckBox         = new JCheckBox();
  JCheckBox               SmartTabCheckBox          = new JCheckBox();
  JCheckBox               TagInsightCheckBox        = new JCheckBox();
  JCheckBox               AutoIndentCheckBox        = new JCheckBox();
  JPanel                  ColorPanel                = new JPanel();
  BorderLayout            ColorBorderLayout         = new BorderLayout();
  JPanel                  ColorButtonPanel          = new JPanel();
  /**
   * Holds the pending font and colours. Nothing else in the dialog stores a chosen colour, so OK
   * reads each colour back from this component.
   */
  EditorTextComponent     SampleTextArea            = new EditorTextComponent();
  JScrollPane             sampleScroll              = new JScrollPane();
  StackedLayout           ColorButtonLayout         = new StackedLayout();
  JButton                 SelectTextButton          = new ModelerButton();
  JButton                 SelectButton              = new ModelerButton();
  JButton                 BackgroundButton          = new ModelerButton();
  JButton                 ForegroundButton          = new ModelerButton();
  JButton                 JSPButton                 = new ModelerButton();
  JButton                 TagButton                 = new ModelerButton();
  JButton                 AttributeButton           = new ModelerButton();
  JButton                 AttributeValueButton      = new ModelerButton();
  JButton                 EqualsButton              = new ModelerButton();
  JButton                 CommentButton             = new ModelerButton();

  /**
   * Created once in the constructor and reused for every help request.
   */
  private HelpDialog      help;

  /**
   * A null frame falls back to ModelerPreferences.getFrame(), and a null title falls back to the
   * key string TITLE_PREFERENCES.
   */
  public PreferencesDialog(Frame frame, String title, boolean modal) {
    super(frame == null ? ModelerPreferences.getFrame() : frame, 
          title == null ? "TITLE_PREFERENCES" : title, 
          modal
    );
    // If jbInit's add order is counted as two components per row, these indexes pick the rows that
    // hold one component. In EditorPanel, row 0 is the tab-size label and field, and rows 1 to 3
    // are the three checkboxes. Adding or reordering components in jbInit shifts which rows these
    // indexes pick.
    EditorLayout.spanColumns(1);
    EditorLayout.spanColumns(2);
    EditorLayout.spanColumns(3);
    TopPanelLayout.spanColumns(0);
    AppearanceLayout.spanColumns(2);
    // An exception from jbInit is printed and construction carries on, so the dialog may be only
    // partly assembled.
    try {
      jbInit();
      // This first pack lays out the components, so SampleTextArea has a real size by the time it
      // is read below.
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // The IntegerDocument is installed before setText, because a new document starts empty and
    // would drop any text set earlier.
    TabSizeTextField.setDocument(new IntegerDocument());
    TabSizeTextField.setText(ModelerPreferences.getTabSize()+"");
    
    Font  font  = ModelerPreferences.getFont();
    String name = font.getFamily();
    // Passes the current family as the initial choice, together with every font family the local
    // graphics environment reports.
    ModelerUtil.initializeComboBox(FontComboBox, name, GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    
    PointSizeTextField.setDocument(new IntegerDocument());
    PointSizeTextField.setText(font.getSize()+"");

    // The enumeration may be null, and the loop guards against that. Each URI is added to the
    // combo box, and its template array is stored in the working table.
    Enumeration uris = ModelerPreferences.getTagInsightURIs();
    while(   uris != null
          && uris.hasMoreElements()) {
      String uri = (String)uris.nextElement();
      UriComboBox.addItem(uri);
      tagInsightTemplates.put(uri, ModelerPreferences.getTagInsightTemplates(uri));
    }
    // Called with a null event to fill TemplateList for whichever URI the combo box selected
    // first. None of the handlers read their event argument.
    UriComboBox_actionPerformed(null);

    SmartTabCheckBox.setSelected(ModelerPreferences.useSmartTab());
    SmartHomeCheckBox.setSelected(ModelerPreferences.useSmartHome());
    AutoIndentCheckBox.setSelected(ModelerPreferences.useAutoIndent());
    TagInsightCheckBox.setSelected(ModelerPreferences.useTagInsight());

    // Sets the enabled state of the tag-insight controls to match the checkbox value just loaded.
    TagInsightCheckBox_actionPerformed(null);
    // Localize runs after every label and button text has been set to its resource key.
    ModelerUtil.Localize(this);
    // The scroll pane's minimum, maximum and preferred sizes are fixed to the sample's size from
    // the first pack. The second pack then lays the dialog out around that fixed size.
    sampleScroll.setMinimumSize(SampleTextArea.getSize());
    sampleScroll.setMaximumSize(SampleTextArea.getSize());
    sampleScroll.setPreferredSize(SampleTextArea.getSize());
    
    pack();

    // Owned by this dialog and modal, so showing it blocks until it is closed.
    help = new HelpDialog(this, null, true);

    ((ModelerButton)OKButton).setDefaultOK(true, myPanel);
    ((ModelerButton)CancelButton).setDefaultCancel(true, myPanel);
  }

  /**
   * Same as passing null frame and title, so both fallbacks apply and the dialog is modal.
   */
  public PreferencesDialog() {
    this(null, null, true);
  }

  /**
   * Wires every listener first, then builds the component tree. All texts set here are resource
   * keys, not display strings.
   */
  void jbInit() throws Exception {
    myPanel.setLayout(borderLayout1);
    AppearancePanel.setLayout(AppearanceLayout);
    FontComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        FontComboBox_actionPerformed(e);
      }
    });
    // A caret listener fires on every caret move as well as on every edit, so the preview font is
    // rebuilt on each keystroke.
    PointSizeTextField.addCaretListener(new javax.swing.event.CaretListener() {
      public void caretUpdate(CaretEvent e) {
        PointSizeTextField_caretUpdate(e);
      }
    });
    
    FontLabel.setText("LABEL_FONT");
    SizeLabel.setText("LABEL_FONTSIZE");
    EditorPanel.setLayout(EditorLayout);
    TabSizeTextField.setText("");
    TabSizeLabel.setText("LABEL_TABSIZE");
    OKButton.setToolTipText("");
    OKButton.setText("BUTTON_OK");
    OKButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        OKButton_actionPerformed(e);
      }
    });
    CancelButton.setText("BUTTON_CANCEL");
    CancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CancelButton_actionPerformed(e);
      }
    });
    HelpButton.setText("BUTTON_HELP");
    HelpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        HelpButton_actionPerformed(e);
      }
    });
    TagInsightPanel.setLayout(borderLayout2);
    TopPanel.setLayout(TopPanelLayout);
    RemoveButton.setText("BUTTON_REMOVE");
    RemoveButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        RemoveButton_actionPerformed(e);
      }
    });
    AddButton.setText("BUTTON_ADD");
    AddButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AddButton_actionPerformed(e);
      }
    });
    UriLabel.setText("LABEL_TIURI");
    DeleteButton.setText("BUTTON_DELETE");
    DeleteButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DeleteButton_actionPerformed(e);
      }
    });
    CreateNewButton.setText("jButton2");
    CreateNewButton.setText("BUTTON_CREATENEW");
    CreateNewButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CreateNewButton_actionPerformed(e);
      }
    });
    UriComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        UriComboBox_actionPerformed(e);
      }
    });
    // Single selection means Remove and Edit always act on at most one template.
    TemplateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    EditButton.setText("jButton1");
    EditButton.setText("BUTTON_EDIT");
    EditButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        EditButton_actionPerformed(e);
      }
    });
    SmartHomeCheckBox.setText("LABEL_USESMARTHOME");
    SmartTabCheckBox.setText("LABEL_USESMARTTAB");
    TagInsightCheckBox.setText("LABEL_USETAGINSIGHT");
    TagInsightCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TagInsightCheckBox_actionPerformed(e);
      }
    });
    AutoIndentCheckBox.setText("LABEL_USEAUTOINDENT");
    ColorPanel.setLayout(ColorBorderLayout);
    // The sample holds a comment, a scriptlet, plain text and a tag with attributes and values, so
    // each syntax colour button has visible text to recolour.
    SampleTextArea.setText("<!--\ncomment\n-->\n\n<%\n//scriptlet\n%>\n\nregular text\n\n<ie:webject name=\"Create-Group\" type=\"GRP\">\n  <ie:param name=\"GROUP_OUT\" data=\"aGroup\"/>\n</ie:webject>");
    ColorButtonPanel.setLayout(ColorButtonLayout);
    SelectTextButton.setText("BUTTON_SELTEXTCOLOR");
    SelectTextButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SelectTextButton_actionPerformed(e);
      }
    });
    SelectButton.setText("BUTTON_SELCOLOR");
    SelectButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SelectButton_actionPerformed(e);
      }
    });
    BackgroundButton.setText("BUTTON_BACKGROUNDCOLOR");
    BackgroundButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        BackgroundButton_actionPerformed(e);
      }
    });
    ForegroundButton.setText("BUTTON_FOREGROUNDCOLOR");
    ForegroundButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ForegroundButton_actionPerformed(e);
      }
    });
    TagButton.setText("BUTTON_TAGCOLOR");
    TagButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TagButton_actionPerformed(e);
      }
    });
    JSPButton.setText("BUTTON_JSPCOLOR");
    JSPButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JSPButton_actionPerformed(e);
      }
    });
    AttributeButton.setText("BUTTON_ATTRIBUTECOLOR");
    AttributeButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AttributeButton_actionPerformed(e);
      }
    });
    AttributeValueButton.setText("BUTTON_ATTRIBUTEVALUECOLOR");
    AttributeValueButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AttributeValueButton_actionPerformed(e);
      }
    });
    EqualsButton.setText("BUTTON_EQUALSCOLOR");
    EqualsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        EqualsButton_actionPerformed(e);
      }
    });
    
    CommentButton.setText("BUTTON_COMMENTCOLOR");
    CommentButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CommentButton_actionPerformed(e);
      }
    });
    // Assembly order matters: TwoColumnLayout and StackedLayout place children in the order they
    // are added.
    getContentPane().add(myPanel);
    myPanel.add(myTabbedPane, BorderLayout.CENTER);
    // Tabs are added as index 0 Appearance, 1 Editor and 2 Tag Insight. HelpButton_actionPerformed
    // chooses its page by these indexes.
    myTabbedPane.add(AppearancePanel, ModelerUtil.getResource("TITLE_APPEARANCE"));
    AppearancePanel.add(FontLabel, null);
    AppearancePanel.add(FontComboBox, null);
    AppearancePanel.add(SizeLabel, null);
    PointSizeTextField.setPreferredSize(new Dimension(43, 21));
    AppearancePanel.add(PointSizeTextField, null);
    AppearancePanel.add(ColorPanel, null);
    // The colour buttons are stacked at the left, and the sample scroll pane fills the rest of
    // ColorPanel.
    ColorPanel.add(ColorButtonPanel, BorderLayout.WEST);
    ColorButtonPanel.add(BackgroundButton, null);
    ColorButtonPanel.add(ForegroundButton, null);
    ColorButtonPanel.add(SelectButton, null);
    ColorButtonPanel.add(SelectTextButton, null);
    ColorButtonPanel.add(JSPButton, null);
    ColorButtonPanel.add(TagButton, null);
    ColorButtonPanel.add(AttributeButton, null);
    ColorButtonPanel.add(EqualsButton, null);
    ColorButtonPanel.add(AttributeValueButton, null);
    ColorButtonPanel.add(CommentButton, null);
    sampleScroll.getViewport().add(SampleTextArea, null);
    ColorPanel.add(sampleScroll, BorderLayout.CENTER);
    myTabbedPane.add(EditorPanel, ModelerUtil.getResource("TITLE_EDITOR"));
    TabSizeTextField.setPreferredSize(new Dimension(43, 21));
    EditorPanel.add(TabSizeLabel, null);
    EditorPanel.add(TabSizeTextField, null);
    EditorPanel.add(SmartHomeCheckBox, null);
    EditorPanel.add(SmartTabCheckBox, null);
    EditorPanel.add(AutoIndentCheckBox, null);
    myTabbedPane.add(TagInsightPanel, ModelerUtil.getResource("TITLE_TAGINSIGHT"));
    // The checkbox and URI controls sit at the top, the add, remove and edit buttons at the
    // bottom, and the template list fills the centre.
    TagInsightPanel.add(TopPanel, BorderLayout.NORTH);
    TopPanel.add(TagInsightCheckBox, null);
    TopPanel.add(UriLabel, null);
    TopPanel.add(UriComboBox, null);
    TopPanel.add(FillerPanel2, null);
    TopPanel.add(ButtonPanel2, null);
    ButtonPanel2.add(CreateNewButton, null);
    ButtonPanel2.add(DeleteButton, null);
    TagInsightPanel.add(BottomPanel, BorderLayout.SOUTH);
    BottomPanel.add(AddButton, null);
    BottomPanel.add(RemoveButton, null);
    BottomPanel.add(EditButton, null);
    TagInsightPanel.add(ListScrollPane, BorderLayout.CENTER);
    ListScrollPane.getViewport().add(TemplateList, null);
    // OK, Cancel and Help sit below the tabs, so they are shared by all three tabs.
    myPanel.add(ButtonPanel, BorderLayout.SOUTH);
    ButtonPanel.add(OKButton, null);
    ButtonPanel.add(CancelButton, null);
    ButtonPanel.add(HelpButton, null);
  }
  
  /**
   * Builds the font from the combo's family, always in PLAIN style. The size comes from the text
   * field when it parses as an integer; otherwise it keeps the stored preference size. For
   * example, an empty field with a stored size of 12 gives size 12.
   */
  private Font generateFont() {
    int size = ModelerPreferences.getFont().getSize();
    try {
      size = Integer.parseInt(PointSizeTextField.getText());
    }
    catch(NumberFormatException nfe) { }
    return new Font((String)FontComboBox.getSelectedItem(), Font.PLAIN, size);
  }

  void OKButton_actionPerformed(ActionEvent e) {
    try {
      // If the text does not parse, for example an empty field, the stored tab size is left
      // unchanged.
      ModelerPreferences.setTabSize(Integer.parseInt(TabSizeTextField.getText()));
    }
    catch(NumberFormatException nfe) { }
    ModelerPreferences.setFont(generateFont());
    // Colours come from the sample component, because the colour handlers stored their choices
    // only there.
    ModelerPreferences.setTextBackgroundColor(SampleTextArea.getBackground());
    ModelerPreferences.setTextForegroundColor(SampleTextArea.getForeground());
    ModelerPreferences.setTextSelectionColor(SampleTextArea.getSelectionColor());
    ModelerPreferences.setTextSelectedColor(SampleTextArea.getSelectedTextColor());
    ModelerPreferences.setXmlTagColor(SampleTextArea.getXmlTagColor());
    ModelerPreferences.setCommentColor(SampleTextArea.getCommentColor());
    ModelerPreferences.setScriptletColor(SampleTextArea.getScriptletColor());
    ModelerPreferences.setEqualsColor(SampleTextArea.getEqualsColor());
    ModelerPreferences.setAttributeColor(SampleTextArea.getAttributeColor());
    ModelerPreferences.setAttributeValueColor(SampleTextArea.getAttributeValueColor());

    // Each open editor whose text component is an EditorTextComponent is refreshed after the new
    // values are set. A null array from getEditors skips the loop.
    EditorPanel[] editors = RootFrame.root.getEditors();
    for(int i = 0; editors != null && i < editors.length; i++) {
      JTextComponent jtc = editors[i].getTextComponent();
      if(jtc instanceof EditorTextComponent) {
        ((EditorTextComponent)jtc).refresh();
      }
    }

    // Clearing before rewriting means URIs deleted in this dialog are removed from the stored
    // preferences too.
    ModelerPreferences.clearTagInsightTemplates();
    Enumeration uris = tagInsightTemplates.keys();
    while(uris.hasMoreElements()) {
      String uri = (String)uris.nextElement();
      ModelerPreferences.setTagInsightTemplates(uri, (String[])tagInsightTemplates.get(uri));
    }
    ModelerPreferences.setUseTagInsight(TagInsightCheckBox.isSelected());
    ModelerPreferences.setUseAutoIndent(AutoIndentCheckBox.isSelected());
    ModelerPreferences.setUseSmartHome(SmartHomeCheckBox.isSelected());
    ModelerPreferences.setUseSmartTab(SmartTabCheckBox.isSelected());
    // Saved only after every setter above has run, so one save holds all the changes.
    ModelerPreferences.savePrefs();
    // Hides rather than disposes, so the same dialog and its widget state can be shown again.
    setVisible(false);
  }
  
  /**
   * Returns at once if help is already showing. Otherwise it picks the page for the selected tab,
   * using the default page for any other index, such as -1.
   */
  void HelpButton_actionPerformed(ActionEvent e) {
    if(help.isVisible()) {
      return;
    }
    switch(myTabbedPane.getSelectedIndex()) {
    case 0:
      help.setPage("preferences_appearance_tab.html");
      break;
    case 1:
      help.setPage("preferences_editor_tab.html");
      break;
    case 2:
      help.setPage("preferences_taginsight_tab.html");
      break;
    default:
      help.setPage("preferences_dialog.html");
    }
    help.setVisible(true);
  }

  /**
   * Hiding writes nothing, but edits to the widgets and to tagInsightTemplates remain if the
   * dialog is shown again.
   */
  void CancelButton_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  /**
   * The preview font changes at once, but the font preference changes only on OK.
   */
  void FontComboBox_actionPerformed(ActionEvent e) {
    SampleTextArea.setFont(generateFont());
    SampleTextArea.repaint();
  }

  /**
   * While the text does not parse, generateFont falls back to the stored size, so the preview
   * keeps that size.
   */
  void PointSizeTextField_caretUpdate(CaretEvent e) {
    SampleTextArea.setFont(generateFont());
    SampleTextArea.repaint();
  }

  /**
   * Works on the visible list instead of the stored array, then copies the list back into the
   * table. Vector.remove drops only the first equal string, so one of two identical templates
   * remains.
   */
  void RemoveButton_actionPerformed(ActionEvent e) {
    if((String)UriComboBox.getSelectedItem() == null) {
      return;
    }
    String template = (String)TemplateList.getSelectedValue();
    if(template == null) {
      return;
    }
    Vector                    data = this.getTemplateList();
    data.remove(template);
    TemplateList.setListData(data);
    saveCurrentTagInsight();
  }

  /**
   * If the colour chooser is cancelled, getColor returns the current colour, and the setter keeps
   * it.
   */
  void TagButton_actionPerformed(ActionEvent e) {
    SampleTextArea.setXmlTagColor(getColor(SampleTextArea.getXmlTagColor()));
    // restyle re-colours the text already in the sample with the new syntax colour. The four
    // component-colour handlers at the end do not call it.
    SampleTextArea.restyle();
  }

  void JSPButton_actionPerformed(ActionEvent e) {
    SampleTextArea.setScriptletColor(getColor(SampleTextArea.getScriptletColor()));
    SampleTextArea.restyle();
  }

  void AttributeButton_actionPerformed(ActionEvent e) {
    SampleTextArea.setAttributeColor(getColor(SampleTextArea.getAttributeColor()));
    SampleTextArea.restyle();
  }

  void AttributeValueButton_actionPerformed(ActionEvent e) {
    SampleTextArea.setAttributeValueColor(getColor(SampleTextArea.getAttributeValueColor()));
    SampleTextArea.restyle();
  }
  
  void EqualsButton_actionPerformed(ActionEvent e) {
    SampleTextArea.setEqualsColor(getColor(SampleTextArea.getEqualsColor()));
    SampleTextArea.restyle();
  }
  
  void CommentButton_actionPerformed(ActionEvent e) {
    SampleTextArea.setCommentColor(getColor(SampleTextArea.getCommentColor()));
    SampleTextArea.restyle();
  }

  /**
   * Copies the URI's array into one that is one element longer and puts the new name last. For
   * example, [a, b] plus c gives [a, b, c], and a URI with no array gives [c]. Duplicate names are
   * not checked. The list is then rebuilt from the table, which clears the selection.
   */
  void AddButton_actionPerformed(ActionEvent e) {
    String uri = (String)UriComboBox.getSelectedItem();
    if(uri == null) {
      return;
    }
    String name = PromptDialog.prompt(this, "PROMPT_NEW_TEMPLATE", null);
    if(name != null) {
      String[] templates = (String[])tagInsightTemplates.get(uri);
      String[] newTemplates = templates != null ? new String[templates.length + 1] : new String[1];
      for(int i = 0; templates != null && i < templates.length; i++) {
        newTemplates[i] = templates[i];
      }
      newTemplates[newTemplates.length - 1] = name;
      tagInsightTemplates.put(uri, newTemplates);  
      UriComboBox_actionPerformed(null);
    }
  }

  /**
   * After confirmation the URI is removed from both the table and the combo box. The list is then
   * rebuilt for whichever URI the combo box selects next.
   */
  void DeleteButton_actionPerformed(ActionEvent e) {
    String uri = (String)UriComboBox.getSelectedItem();
    if(uri == null) {
      return;
    }
    if(ConfirmDialog.confirm(this, "CONFIRM_DELETE_TAGINSIGHT")) {
      tagInsightTemplates.remove(uri);
      UriComboBox.removeItem(uri);
      UriComboBox_actionPerformed(null);
    }
  }

  /**
   * A URI that already has an entry is reported on standard error, and nothing changes. A new URI
   * starts with a zero-length array, is selected, and shows an empty list.
   */
  void CreateNewButton_actionPerformed(ActionEvent e) {
    String uri = PromptDialog.prompt(this, "PROMPT_NEW_TIURI", null);
    if(uri == null) {
      return;
    }
    if(tagInsightTemplates.get(uri) != null) {
      System.err.println("ERR: code insight template uri '" + uri + "' already exists...");
      return;
    }
    String[] templates = new String[0];
    tagInsightTemplates.put(uri, templates);
    UriComboBox.addItem(uri);
    UriComboBox.setSelectedItem(uri);
    UriComboBox_actionPerformed(null);
  }

  /**
   * Rebuilds TemplateList from the table entry of the selected URI. A missing array gives an empty
   * list. With no selection the list is left as it is.
   */
  void UriComboBox_actionPerformed(ActionEvent e) {
    String uri = (String)UriComboBox.getSelectedItem();
    if(uri == null) {
      return;
    }
    String[] templates = (String[])tagInsightTemplates.get(uri);
    Vector data = new Vector();
    for(int i = 0; templates != null && i < templates.length; i++) {
      data.add(templates[i]);
    }
    TemplateList.setListData(data);
  }

  /**
   * Returns a fresh Vector copied from the list model, so callers can change it without affecting
   * the list.
   */
  private Vector getTemplateList() {
    Vector data = new Vector();
    for(int i = 0; i < TemplateList.getModel().getSize(); i++) {
      data.add((String)TemplateList.getModel().getElementAt(i));
    }
    return data;
  }

  /**
   * Writes the visible list back under the selected URI. An empty list is stored as a zero-length
   * array, not removed, so OK still stores the URI.
   */
  private void saveCurrentTagInsight() {
    String uri = (String)UriComboBox.getSelectedItem();
    if(uri == null) {
      return;
    }
    Vector data  = getTemplateList();
    String[] arr = null;
    if(!data.isEmpty()) {
      arr = new String[data.size()];
      data.copyInto(arr);
    }
    else {
      arr = new String[0];
    }

    tagInsightTemplates.put(uri, arr);
  }

  /**
   * The prompt starts with the selected text. The edited string replaces the first equal entry at
   * that entry's position, and that index is selected again after the list is reset.
   */
  void EditButton_actionPerformed(ActionEvent e) {
    if((String)UriComboBox.getSelectedItem() == null) {
      return;
    }
    String selection = (String)TemplateList.getSelectedValue();
    if(selection == null) {
      return;
    }
    String template = PromptDialog.prompt(this, "PROMPT_EDIT_TEMPLATE", selection);
    if(template == null) {
      return;
    }
    Vector    data     = getTemplateList();
    int       selIndex = data.indexOf(selection);
    if(selIndex != -1) {
      data.remove(selection);
      data.insertElementAt(template, selIndex);
    }
    TemplateList.setListData(data);
    if(selIndex != -1) {
      TemplateList.setSelectedIndex(selIndex);
    }
    saveCurrentTagInsight();
  }

  /**
   * Only enables or disables the controls. The templates stay in the table, and OK stores them
   * whether or not the box is ticked.
   */
  void TagInsightCheckBox_actionPerformed(ActionEvent e) {
    boolean state = TagInsightCheckBox.isSelected();
    UriComboBox.setEnabled(state);
    CreateNewButton.setEnabled(state);
    DeleteButton.setEnabled(state);
    TemplateList.setEnabled(state);
    AddButton.setEnabled(state);
    RemoveButton.setEnabled(state);
    EditButton.setEnabled(state);
  }

  /**
   * Opens the colour chooser starting at the given colour. It returns the given colour if the user
   * cancels.
   */
  private Color getColor(Color initialColor) {
    // A null result from showDialog means the user cancelled.
    Color chosen = JColorChooser.showDialog(
              this,
              ModelerUtil.getResource("TITLE_CHOOSECOLOR"),
              initialColor
    );
    return chosen != null ? chosen : initialColor;
  }

  /**
   * A cancelled chooser passes the current colour back to setBackground. The same applies to the
   * other three colour setters below.
   */
  void BackgroundButton_actionPerformed(ActionEvent e) {
    SampleTextArea.setBackground(getColor(SampleTextArea.getBackground()));
  }

  /**
   * Foreground, selection and selected-text colours are properties of the component, so these
   * handlers set them without calling restyle.
   */
  void ForegroundButton_actionPerformed(ActionEvent e) {
    SampleTextArea.setForeground(getColor(SampleTextArea.getForeground()));
  }

  void SelectButton_actionPerformed(ActionEvent e) {
    SampleTextArea.setSelectionColor(getColor(SampleTextArea.getSelectionColor()));
  }

  void SelectTextButton_actionPerformed(ActionEvent e) {
    SampleTextArea.setSelectedTextColor(getColor(SampleTextArea.getSelectedTextColor()));
  }

}
