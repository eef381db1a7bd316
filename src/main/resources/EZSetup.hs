<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- The help set of EZSetup (com.obroren.pm.ezsetup.EZSetupOnlineHelp), one page a wizard step. -->
<helpset version="2.0">
  <title>EZSetup Help</title>
  <maps>
    <homeID>Introduction</homeID>
    <mapref location="ezsetuphelp/Map.jhm"/>
  </maps>
  <presentation default="true">
    <name>main</name>
    <size width="560" height="420"/>
    <title>EZSetup Help</title>
  </presentation>
</helpset>
